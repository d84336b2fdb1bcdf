// Stand-in for the Proxy SDK (not served): the kinds of scanner events and errors.
package co.proxy.sdk.services;

public class ProxyOperation {
    public enum OperationEvent { PRESENCE_FOUND, ACCESS_GRANTED, ACCESS_DENIED }

    public enum OperationErrorType {
        SCAN("Scanning"), CONNECT("Connecting"), ACCESS("Access");

        public final String description;

        OperationErrorType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    public enum OperationErrorCode { BLUETOOTH_OFF, TIMEOUT, UNAUTHORISED }
}
