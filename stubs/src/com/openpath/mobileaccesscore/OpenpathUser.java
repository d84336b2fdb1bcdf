// Stand-in for the Openpath mobile access SDK (not served): a provisioned user.
package com.openpath.mobileaccesscore;

public class OpenpathUser {
    public final int id;
    public final String opal;

    public OpenpathUser(int id, String opal) {
        this.id = id;
        this.opal = opal;
    }

    @Override
    public String toString() {
        return opal;
    }
}
