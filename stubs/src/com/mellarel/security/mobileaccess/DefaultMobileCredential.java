// Stand-in for the mobile-credential SDK (not served): a credential row with its FIDO credentials.
package com.mellarel.security.mobileaccess;

import android.util.Base64;

import java.util.List;

class DefaultMobileCredential implements MobileCredential {
    private final Database.MobileCredential mRow;
    private final List<FidoCredential> mFidoCredentials;

    DefaultMobileCredential(Database.MobileCredential row, List<FidoCredential> fidoCredentials) {
        mRow = row;
        mFidoCredentials = fidoCredentials;
    }

    @Override
    public String getId() {
        return Base64.encodeToString(mRow.id, Base64.NO_WRAP);
    }

    @Override
    public int getFacilityId() {
        return mRow.facilityId;
    }

    @Override
    public String getFacilityName() {
        return mRow.facilityName;
    }

    List<FidoCredential> getFidoCredentials() {
        return mFidoCredentials;
    }
}
