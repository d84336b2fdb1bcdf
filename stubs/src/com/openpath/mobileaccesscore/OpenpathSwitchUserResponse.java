// Stand-in for the Openpath mobile access SDK (not served): the answer to SwitchUser.
package com.openpath.mobileaccesscore;

public class OpenpathSwitchUserResponse extends OpenpathResponse {
    public OpenpathUser user;

}
