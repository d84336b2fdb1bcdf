// Stand-in for the offline-lock access SDK (not served): the device's key store.
package keys;

import com.telmetia.alsecurity.enums.AlKeyType;
import com.telmetia.alsecurity.exceptions.AlSecurityException;

import java.security.KeyPair;
import java.security.interfaces.ECPublicKey;

import keystore.KeyStoreHandle;

public interface SecureKeyStore extends KeyStoreHandle {
  byte[] encodePublicKey(ECPublicKey key);

  KeyPair getKeyPair(String reference) throws AlSecurityException;

  void generateKey(AlKeyType type, String reference) throws AlSecurityException;
}
