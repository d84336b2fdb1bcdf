// Stand-in for the mobile-credential SDK (not served): the device-credential prompt. The prompt is the device's; here it passes whenever the device is secured.
package com.mellarel.security.mobileaccess;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import rx.Observable;

class FidoAuthenticatorKeyguardAuthenticationManager {
    private final Activity mActivity;

    FidoAuthenticatorKeyguardAuthenticationManager(Activity activity, String title, String description) {
        mActivity = activity;
    }

    boolean canAuthenticate() {
        final KeyguardManager keyguardManager = (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isDeviceSecure();
    }

    Observable<Void> authenticate() {
        return Observable.just((Void) null);
    }
}
