// Stand-in for the offline-lock access SDK (not served): its secured preferences (here plain shared preferences).
package preferences;

import android.content.Context;

import com.telmetia.alsecurity.exceptions.AlSecurityException;

import keystore.KeyStoreHandle;

public final class EncryptedPreferences {
  private final android.content.SharedPreferences preferences;

  public EncryptedPreferences(Context context, KeyStoreHandle keyStore) {
    preferences = context.getSharedPreferences("access_sdk_storage", Context.MODE_PRIVATE);
  }

  public boolean contains(String key) {
    return preferences.contains(key);
  }

  public String get(String key) throws AlSecurityException {
    return preferences.getString(key, null);
  }

  public void put(String key, String value) throws AlSecurityException {
    preferences.edit().putString(key, value).apply();
  }
}
