// Stand-in for the HID Origo mobile keys SDK (not served): the answer to a keys transaction (start-up, endpoint set-up).
package com.hid.origo.api;

public interface OrigoMobileKeysCallback {
    void handleMobileKeysTransactionCompleted();

    void handleMobileKeysTransactionFailed(OrigoMobileKeysException e);
}
