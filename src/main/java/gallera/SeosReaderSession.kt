/*
 * Implements a reader session that sends APDU bytes through a lazily built channel and turns
 * status words and failures into events posted on the session event bus. Construction activates a
 * registry built from the storage of the MobileKeys instance and posts an opened event when one
 * exists. close resets the event state, closes the channel and, if a closed event exists, restores
 * the registry before posting it.
 */
package gallera

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.StatusWord

internal class SeosReaderSession(
    mobileKeys: MobileKeys,
    private val sessionStorage: ReaderSessionEvents,
    private val keyStore: SessionKeyStore
) : ReaderSession {

    /**
     * The channel is built on first access, so isSessionOpen, process and close each create it if
     * nothing has used it yet.
     */
    private val core: ApduChannel by lazy(CoreInitializer(this, mobileKeys))
    private val sessionRegistry: SessionRegistry

    init {
        // Throws ClassCastException for any MobileKeys that is not a DefaultMobileKeys.
        val root = mobileKeys as DefaultMobileKeys
        val storage = root.storage()
        sessionRegistry = SessionRegistry(storage).apply {
            val reason = sessionStorage.openedEvent()
            if (reason != null) {
                activate()
                sessionStorage.eventBus().post(reason)
            }
        }
    }

    fun transmit(command: ByteArray): ApduResult {
        // Posts the event that belongs to a status word, if there is one.
        val onStatus: (StatusWord) -> Unit? = { status ->
            sessionStorage.statusEvent(status)?.let { sessionStorage.eventBus().post(it) }
        }
        return try {
            // A status other than NO_ERROR is posted, but the caller still gets only the response
            // data without the status word.
            val result = core.exchange(command)
            val status = result.statusWord()
            if (status != StatusWord.NO_ERROR)
                onStatus(status)
            ApduResult(result.data())
        } catch (e: Exception) {
            // Any exception lands here; those that are not ApduException give a null status.
            val exception = e as? ApduException
            val status = exception?.statusWord()
            // Without a status word the reader gets FILE_NOT_FOUND, the listener UNKNOWN.
            val bytes = (status ?: StatusWord.FILE_NOT_FOUND).toBytes()
            // State is reset before the failure event is posted.
            sessionStorage.reset()
            onStatus(status ?: StatusWord.UNKNOWN)
            ApduResult(bytes)
        }
    }

    override fun close() {
        sessionStorage.reset()
        core.close()
        val reason = sessionStorage.closedEvent()
        if (reason != null) {
            sessionStorage.restore(sessionRegistry)
            sessionStorage.eventBus().post(reason)
        }
    }

    override fun isSessionOpen(): Boolean {
        return core.isOpen()
    }

    override fun process(command: ApduCommand): ApduResult {
        val commandBytes = command.toBytes()
        return transmit(commandBytes)
    }
}
