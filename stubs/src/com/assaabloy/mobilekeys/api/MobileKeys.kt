// Stand-in for the ASSA ABLOY mobile keys API (not served): the SDK's entry point, as a type.
package com.assaabloy.mobilekeys.api

interface MobileKeys
