// Stand-in for the mobile-credential SDK (not served): holds the configured SDK instance.
package com.mellarel.security.mobileaccess;

import android.app.Application;

public final class MobileAccessProvider {
    private static DefaultMobileAccess sInstance;

    private MobileAccessProvider() {
    }

    /** Creates the SDK for the application, once; a new application (a new process) gets a new one. */
    public static synchronized MobileAccess configure(Application application) {
        if (sInstance == null || sInstance.getContext() != application) {
            sInstance = new DefaultMobileAccess(application);
        }
        return sInstance;
    }

    public static synchronized MobileAccess getInstance() {
        if (sInstance == null) {
            throw new FatalError("MobileAccessProvider.configure has not been called");
        }
        return sInstance;
    }
}
