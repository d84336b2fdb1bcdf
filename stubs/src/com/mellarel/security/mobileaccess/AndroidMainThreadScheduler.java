// Stand-in for the mobile-credential SDK (not served): the rx scheduler of the main thread.
package com.mellarel.security.mobileaccess;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;
import rx.schedulers.Schedulers;

final class AndroidMainThreadScheduler {
    private static final Scheduler INSTANCE = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    private AndroidMainThreadScheduler() {
    }

    static Scheduler instance() {
        return INSTANCE;
    }
}
