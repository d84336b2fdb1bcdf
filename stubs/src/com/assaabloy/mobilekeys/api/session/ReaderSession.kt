// Stand-in for the ASSA ABLOY mobile keys API (not served): a session with a reader, answering its APDUs.
package com.assaabloy.mobilekeys.api.session

import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult

interface ReaderSession {
    fun process(command: ApduCommand): ApduResult
    fun isSessionOpen(): Boolean
    fun close()
}
