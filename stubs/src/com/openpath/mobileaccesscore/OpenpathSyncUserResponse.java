// Stand-in for the Openpath mobile access SDK (not served): the answer to SyncUser.
package com.openpath.mobileaccesscore;

public class OpenpathSyncUserResponse extends OpenpathResponse {
    public OpenpathUser user;

}
