// Stand-in for the mobile-credential SDK (not served): a registered credential; its id is Base64 text.
package com.mellarel.security.mobileaccess;

public interface MobileCredential {
    String getId();

    int getFacilityId();

    String getFacilityName();
}
