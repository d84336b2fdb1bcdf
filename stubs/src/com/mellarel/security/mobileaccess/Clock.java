// Stand-in for the mobile-credential SDK (not served): the hook that lets tests replace schedulers; it hands them on unchanged.
package com.mellarel.security.mobileaccess;

import rx.Scheduler;

final class Clock {
    private Clock() {
    }

    static Scheduler wrap(Scheduler scheduler) {
        return scheduler;
    }
}
