// Stand-in for the offline-lock access SDK (not served): the provider of a session's keys.
package keys;

public interface KeyProvider {
}
