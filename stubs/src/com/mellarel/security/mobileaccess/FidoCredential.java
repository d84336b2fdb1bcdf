// Stand-in for the mobile-credential SDK (not served): a FIDO key registered for a facility.
package com.mellarel.security.mobileaccess;

final class FidoCredential {
    final int facilityCode;
    final byte[] keyId;
    final String aaid;

    FidoCredential(int facilityCode, byte[] keyId, String aaid) {
        this.facilityCode = facilityCode;
        this.keyId = keyId;
        this.aaid = aaid;
    }
}
