// Stand-in for the mobile-credential SDK (not served): the SDK's PIN prompt. The prompt itself is not rebuilt; which facilities have a PIN is kept in preferences.
package com.mellarel.security.mobileaccess;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import rx.Observable;

class FidoAuthenticatorPinAuthenticationManager {
    private static final String PREFERENCES = "mobileaccess_pin";

    private final Activity mActivity;
    private final String mFacilityId;

    FidoAuthenticatorPinAuthenticationManager(Activity activity, String title, String description, String facilityId) {
        mActivity = activity;
        mFacilityId = facilityId;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    static void deregister(String facilityId, Context context) {
        preferences(context).edit().remove(facilityId).apply();
    }

    boolean canAuthenticate() {
        return preferences(mActivity).getBoolean(mFacilityId, false);
    }

    boolean canRegister() {
        return true;
    }

    /**
     * In this stub, no PIN prompt appears: authenticate emits the activity at once, whereas the
     * SDK's manager asks for the PIN.
     */
    Observable<Object> authenticate() {
        return Observable.just((Object) mActivity);
    }

    Observable<Object> register() {
        return Observable.fromCallable(() -> {
            preferences(mActivity).edit().putBoolean(mFacilityId, true).apply();
            return (Object) mActivity;
        });
    }
}
