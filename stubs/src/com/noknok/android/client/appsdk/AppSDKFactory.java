// Stand-in for the NokNok UAF client SDK (not served): makes the client. No UAF client is installed on this host, so every request ends NOT_INSTALLED.
package com.noknok.android.client.appsdk;

import android.content.Context;

public final class AppSDKFactory {
    private AppSDKFactory() {
    }

    public static IAppSDK createInstance(ProtocolType protocolType) {
        return new IAppSDK() {
            @Override
            public void init(Context context) {
            }

            @Override
            public FidoOut process(FidoIn in) {
                final FidoOut out = new FidoOut();
                out.fidoStatus = ResultType.NOT_INSTALLED;
                out.fidoResponse = "[]";
                return out;
            }
        };
    }
}
