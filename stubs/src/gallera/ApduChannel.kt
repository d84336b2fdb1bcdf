// Stand-in for the mobile keys SDK's glue (not served): the channel that carries APDUs to the Seos applet.
package gallera

import com.assaabloy.seos.access.apdu.StatusWord

interface ApduChannel {
    fun exchange(command: ByteArray): Response
    fun isOpen(): Boolean
    fun close()

    class Response(private val data: ByteArray, private val statusWord: StatusWord) {
        fun data(): ByteArray = data
        fun statusWord(): StatusWord = statusWord
    }
}
