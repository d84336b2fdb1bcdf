// Stand-in for the mobile-credential SDK (not served): told when the SDK's states change.
package com.mellarel.security.mobileaccess;

import java.util.Collection;

public interface SdkStateListener {
    void onStateChange(boolean isScanning, Collection<MobileAccessState> states);
}
