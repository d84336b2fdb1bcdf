// Stand-in for the Openpath mobile access SDK (not served): the answer to unprovision.
package com.openpath.mobileaccesscore;

public class OpenpathUnprovisionResponse extends OpenpathResponse {
    public String userOpal;
    public String reasonDescription;
}
