// Stand-in for the HID Origo mobile keys SDK (not served): a failed keys transaction and why.
package com.hid.origo.api;

public class OrigoMobileKeysException extends Exception {
    public enum Reason { INVALID_INVITATION_CODE, ENDPOINT_NOT_SETUP, NOT_STARTED }

    private final Reason reason;

    public OrigoMobileKeysException(Reason reason, String message) {
        super(message);
        this.reason = reason;
    }

    public Reason getErrorCode() {
        return reason;
    }
}
