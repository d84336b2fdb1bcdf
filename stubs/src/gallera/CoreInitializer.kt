// Stand-in for the mobile keys SDK's glue (not served): opens the session's APDU channel. No Seos applet
// is here, so the channel it opens answers every exchange with FILE_NOT_FOUND until it is closed.
package gallera

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.seos.access.apdu.StatusWord

internal class CoreInitializer(
    private val session: SeosReaderSession,
    private val mobileKeys: MobileKeys
) : () -> ApduChannel {
    override fun invoke(): ApduChannel = object : ApduChannel {
        private var open = true

        override fun exchange(command: ByteArray): ApduChannel.Response {
            if (!open) throw ApduException(StatusWord.UNKNOWN)
            throw ApduException(StatusWord.FILE_NOT_FOUND)
        }

        override fun isOpen(): Boolean = open

        override fun close() {
            open = false
        }
    }
}
