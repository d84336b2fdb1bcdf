// Stand-in for the ASSA ABLOY mobile keys API (not served): the receiver of the SDK's events.
package com.assaabloy.mobilekeys.api

interface EventReceiver {
    fun onEvent(event: Any)
}
