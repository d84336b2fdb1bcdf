// Stand-in for the mobile-credential SDK (not served): a door reader the phone can talk to.
package com.mellarel.security.mobileaccess;

public class Reader {
    private final String mId;
    private final String mName;
    private final int mFacilityId;

    public Reader(String id, String name, int facilityId) {
        mId = id;
        mName = name;
        mFacilityId = facilityId;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getFacilityId() {
        return mFacilityId;
    }
}
