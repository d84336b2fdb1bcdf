// Stand-in for the mobile-credential SDK (not served): an action a reader offers.
package com.mellarel.security.mobileaccess;

public class ReaderAction {
    private final String mName;

    public ReaderAction(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
