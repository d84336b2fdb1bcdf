// Stand-in for the mobile-credential SDK (not served): an rx Subscriber that ignores completion.
package com.mellarel.security.mobileaccess;

import rx.Subscriber;

abstract class NextErrorSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }
}
