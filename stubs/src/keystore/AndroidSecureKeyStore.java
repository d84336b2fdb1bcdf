// Stand-in for the offline-lock access SDK (not served): the Android keystore: EC key pairs by reference, kept in memory for the process.
package keystore;

import android.content.Context;

import com.telmetia.alsecurity.enums.AlKeyType;
import com.telmetia.alsecurity.exceptions.AlSecurityException;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.concurrent.ConcurrentHashMap;

import keys.SecureKeyStore;

public final class AndroidSecureKeyStore implements SecureKeyStore {
  private static final ConcurrentHashMap<String, KeyPair> KEYS = new ConcurrentHashMap<>();

  public AndroidSecureKeyStore(Context context, boolean strongBox) {
  }

  @Override
  public byte[] encodePublicKey(ECPublicKey key) {
    return key.getEncoded();
  }

  @Override
  public KeyPair getKeyPair(String reference) throws AlSecurityException {
    KeyPair pair = KEYS.get(reference);
    if (pair == null) {
      throw new AlSecurityException("No key " + reference);
    }
    return pair;
  }

  @Override
  public void generateKey(AlKeyType type, String reference) throws AlSecurityException {
    try {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
      generator.initialize(new ECGenParameterSpec("secp256r1"));
      KEYS.put(reference, generator.generateKeyPair());
    } catch (GeneralSecurityException e) {
      throw new AlSecurityException(e.getMessage());
    }
  }
}
