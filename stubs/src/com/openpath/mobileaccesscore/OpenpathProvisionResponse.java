// Stand-in for the Openpath mobile access SDK (not served): the answer to Provision.
package com.openpath.mobileaccesscore;

public class OpenpathProvisionResponse extends OpenpathResponse {
    public OpenpathUser user;
    public String environment;
    public int entryCount;
}
