// Stand-in for the HID Origo mobile keys SDK (not served): the phone's key endpoint: set up from an invitation code, it then holds the key issued to that code.
// The endpoint is kept in the app's preferences, as the SDK keeps it on the phone.
package com.hid.origo.api;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class OrigoMobileKeys {
    private static final Pattern INVITATION = Pattern.compile("[A-Z0-9]{4}(-[A-Z0-9]{4}){3}");

    private final SharedPreferences store;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started;

    OrigoMobileKeys(SharedPreferences store) {
        this.store = store;
    }

    public void applicationStartup(OrigoMobileKeysCallback callback) {
        started = true;
        main.post(callback::handleMobileKeysTransactionCompleted);
    }

    public boolean isEndpointSetupComplete() {
        return store.contains("invitation");
    }

    /** Sets the endpoint up from a code of the form XXXX-XXXX-XXXX-XXXX; the key is issued to that code. */
    public void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode) {
        String code = invitationCode == null ? "" : invitationCode.trim().toUpperCase();
        if (!started) {
            main.post(() -> callback.handleMobileKeysTransactionFailed(
                    new OrigoMobileKeysException(OrigoMobileKeysException.Reason.NOT_STARTED, "Call applicationStartup first")));
        } else if (!INVITATION.matcher(code).matches()) {
            main.post(() -> callback.handleMobileKeysTransactionFailed(
                    new OrigoMobileKeysException(OrigoMobileKeysException.Reason.INVALID_INVITATION_CODE, "Invalid invitation code " + invitationCode)));
        } else {
            store.edit().putString("invitation", code).apply();
            main.post(callback::handleMobileKeysTransactionCompleted);
        }
    }

    public void unregisterEndpoint(OrigoMobileKeysCallback callback) {
        store.edit().remove("invitation").apply();
        main.post(callback::handleMobileKeysTransactionCompleted);
    }

    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        if (!isEndpointSetupComplete()) {
            throw new OrigoMobileKeysException(OrigoMobileKeysException.Reason.ENDPOINT_NOT_SETUP, "Endpoint not set up");
        }
        String code = store.getString("invitation", "");
        List<OrigoMobileKey> keys = new ArrayList<>();
        keys.add(new OrigoMobileKey(String.valueOf(Math.abs((long) code.hashCode()) % 100000000L), "Mobile key " + code.substring(0, 4)));
        return keys;
    }
}
