// Stand-in for the mobile keys SDK's glue (not served): an APDU failure carrying its status word.
package gallera

import com.assaabloy.seos.access.apdu.StatusWord

class ApduException(private val statusWord: StatusWord) : Exception(statusWord.name) {
    fun statusWord(): StatusWord = statusWord
}
