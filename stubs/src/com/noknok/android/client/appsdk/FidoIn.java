// Stand-in for the NokNok UAF client SDK (not served): a request.
package com.noknok.android.client.appsdk;

import android.app.Activity;

import java.util.Map;

public class FidoIn {
    public String fidoRequest;
    public String uafIntent;
    public Activity callerActivity;
    public Map<String, String> channelBindings;
}
