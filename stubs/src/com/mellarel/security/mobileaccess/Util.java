// Stand-in for the mobile-credential SDK (not served): its helpers and the service UUIDs that readers advertise (this stand-in's own values).
package com.mellarel.security.mobileaccess;

import android.os.Looper;
import android.util.Base64;

import java.util.UUID;

final class Util {
    /** The service every door reader advertises. */
    static final UUID DOOR_SERVICE_UUID = UUID.nameUUIDFromBytes("door-reader".getBytes(Constants.UTF8));

    private Util() {
    }

    /** A facility's mobile readers advertise the door UUID's high half with the facility id as the low half. */
    static UUID mobileReaderServiceUuid(int facilityId) {
        return new UUID(DOOR_SERVICE_UUID.getMostSignificantBits(), facilityId);
    }

    static void verifyMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new FatalError("Must be called on the main thread");
        }
    }

    static String byteArrayToHexString(byte[] bytes) {
        final StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
