// Stand-in for the ASSA ABLOY Seos API (not served): the response APDU sent back to the reader.
package com.assaabloy.seos.access.apdu

class ApduResult(val bytes: ByteArray)
