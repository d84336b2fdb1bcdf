// Stand-in for the Proxy SDK (not served): the BLE scanner service's events.
package co.proxy.sdk.services;

import co.proxy.sdk.api.Presence;
import java.util.List;

public interface BleScannerServiceListener {
    void onStart(boolean isListening);

    void onScannerStatus(int status, int code);

    void onPresence(Presence presence);

    void onScannerEvent(Presence presence, ProxyOperation.OperationEvent type, String message);

    void onPresenceList(List<Presence> presences);

    void onScannerError(String pluginSource, String errorDescription, ProxyOperation.OperationErrorType errorOperation,
                        ProxyOperation.OperationErrorCode errorType, int errorCode);

    void onDiagnosticLog(String log);
}
