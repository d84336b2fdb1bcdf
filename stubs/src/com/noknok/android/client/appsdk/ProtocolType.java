// Stand-in for the NokNok UAF client SDK (not served): the protocols it speaks.
package com.noknok.android.client.appsdk;

public enum ProtocolType {
    UAF
}
