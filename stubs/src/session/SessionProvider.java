// Stand-in for the offline-lock access SDK (not served): the session key references.
package session;

public interface SessionProvider {
  String getSessionKeyRef();

  String getDiversifiedKeyRef();
}
