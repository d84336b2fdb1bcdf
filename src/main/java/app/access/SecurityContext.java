package app.access;

import keys.KeyProvider;
import keys.SecureKeyStore;

/**
 * The keys of a session.
 */
interface SecurityContext extends Session {
  SecureKeyStore getKeyStore();

  KeyProvider getKeyProvider();

  SecureKeyStore getKeyStoreHandle();
}
