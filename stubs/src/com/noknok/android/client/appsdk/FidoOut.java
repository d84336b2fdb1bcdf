// Stand-in for the NokNok UAF client SDK (not served): a request's outcome.
package com.noknok.android.client.appsdk;

public class FidoOut {
    public ResultType fidoStatus;
    public String fidoResponse;
}
