// Stand-in for the mobile-credential SDK (not served): told when automatic access is switched.
package com.mellarel.security.mobileaccess;

public interface AutomaticAccessListener {
    void onAutomaticAccessEnabledChanged(boolean enabled);
}
