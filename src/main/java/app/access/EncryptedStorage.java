/*
 * Reads, writes and checks values kept in encrypted preferences, building a new
 * EncryptedPreferences on each call from the context and key-store handle of the session that
 * AccessSdk.getSession builds under the SDK lock. Values pass through a Serializer on the way in
 * and out, and security or translation failures are rethrown as AlStorageException. Each method
 * first passes the key to Preconditions.checkNotNull with SDK_STORAGE_ERROR.
 */
package app.access;

import android.content.Context;

import com.telmetia.accesssdk.enums.AlErrorCode;
import com.telmetia.accesssdk.exceptions.AlStorageException;
import com.telmetia.alsecurity.exceptions.AlSecurityException;
import com.telmetia.altranslation.utility.AlTranslationComponentException;

import java.io.Serializable;

import keystore.KeyStoreHandle;

import preferences.EncryptedPreferences;

import serialization.Serializer;

import validation.Preconditions;

/**
 * Stores serializable objects in encrypted preferences
 */
class EncryptedStorage implements EnrollmentTag {

  public boolean contains(String key) {
    Preconditions.checkNotNull(key, "Key must not be null", AlErrorCode.SDK_STORAGE_ERROR);
    // The context and key-store handle come from two separate getSession calls, and each call
    // takes the SDK lock and builds a session.
    return new EncryptedPreferences(
        ((SdkContext) AccessSdk.getSession()).getContext(),
        ((SdkContext) AccessSdk.getSession()).getKeyStoreHandle()).contains(key);
  }

  public <T extends Serializable> T read(String key, Class<T> type) {
    Preconditions.checkNotNull(key, "Key must not be null", AlErrorCode.SDK_STORAGE_ERROR);
    try {
      Serializer serializer = new Serializer();
      Session session = AccessSdk.getSession();
      Context context = ((SdkContext) session).getContext();
      Session session2 = AccessSdk.getSession();
      KeyStoreHandle keyStore = ((SdkContext) session2).getKeyStoreHandle();
      // The stored value is deserialized with type as the target class.
      return serializer.deserialize(new EncryptedPreferences(context, keyStore).get(key), type);
    } catch (AlSecurityException | AlTranslationComponentException e) {
      throw new AlStorageException(e);
    }
  }

  public <T extends Serializable> void write(String key, T value) {
    Preconditions.checkNotNull(key, "Key must not be null", AlErrorCode.SDK_STORAGE_ERROR);
    try {
      Serializer serializer = new Serializer();
      Session session = AccessSdk.getSession();
      Context context = ((SdkContext) session).getContext();
      Session session2 = AccessSdk.getSession();
      KeyStoreHandle keyStore = ((SdkContext) session2).getKeyStoreHandle();
      // The value is serialized first, then put under key.
      new EncryptedPreferences(context, keyStore).put(key, serializer.serialize(value));
    } catch (AlSecurityException | AlTranslationComponentException e) {
      throw new AlStorageException(e);
    }
  }
}
