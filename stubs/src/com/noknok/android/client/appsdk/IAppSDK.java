// Stand-in for the NokNok UAF client SDK (not served): the client.
package com.noknok.android.client.appsdk;

import android.content.Context;

public interface IAppSDK {
    void init(Context context);

    FidoOut process(FidoIn in);
}
