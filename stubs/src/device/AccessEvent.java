// Stand-in for the offline-lock access SDK (not served): something a scan reports.
package device;

public interface AccessEvent {
}
