// Stand-in for the mobile-credential SDK (not served): a mutable holder.
package com.mellarel.security.mobileaccess;

final class Ref<T> {
    private T mValue;

    Ref(T value) {
        mValue = value;
    }

    T get() {
        return mValue;
    }

    void set(T value) {
        mValue = value;
    }
}
