// Stand-in for the offline-lock access SDK (not served): a handle on the key store that secures stored values.
package keystore;

public interface KeyStoreHandle {
}
