/*
 * Calls DallanexUtils directly after initialize, with no stub backend, and collects the result
 * codes that the callbacks report. It registers a malformed and a valid e-mail, registers the
 * device with a wrong code and the logged code, and then checks the user's status before and after
 * the Dallanex data is cleared.
 */
package com.dalteza.fusionapplication.feature.dallanex

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Registration: the e-mail is registered, the device with the code mailed for it,
 * and the user counts as valid until the Dallanex data is cleared.
 */
@RunWith(RobolectricTestRunner::class)
class DallanexUtilsTest {

    /**
     * Runs the tasks waiting on the main looper once, without a time limit.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun emailThenDeviceWithTheMailedCodeThenClearedUser() {
        val app = RuntimeEnvironment.getApplication()
        // initialize comes before any registration or status call.
        DallanexUtils.initialize(app)
        val results = mutableListOf<Int>()

        // Zero counts as success: the malformed e-mail gets a non-zero code and the valid one gets
        // zero.
        DallanexUtils.registerUser("not an e-mail") { code, _ -> results += code }
        DallanexUtils.registerUser("ann@tower.example") { code, _ -> results += code }
        idle()
        assertNotEquals(0, results[0])
        assertEquals(0, results[1])

        // The mailed code is the text after the last ": " of the latest KastleSDK log line.
        val mailed = ShadowLog.getLogsForTag("KastleSDK").last().msg.substringAfterLast(": ")
        var device: DallanexUserModel? = null
        // Prefixing "x" makes the code wrong, so only the second registration succeeds and returns
        // a user with a card id.
        DallanexUtils.registerDevice("x$mailed") { code, _, _ -> results += code }
        DallanexUtils.registerDevice(mailed) { code, _, model -> results += code; device = model }
        idle()
        assertNotEquals(0, results[2])
        assertEquals(0, results[3])
        assertNotNull(device!!.cardId)

        val statuses = mutableListOf<Int>()
        DallanexUtils.checkUserStatus { statuses += it }
        idle()
        // Once the data is cleared, the status that follows counts as an invalid user.
        DallanexUtils.clearDallanexData(app)
        DallanexUtils.checkUserStatus { statuses += it }
        idle()
        assertFalse(DallanexUtils.isInvalidUser(statuses[0]))
        assertTrue(DallanexUtils.isInvalidUser(statuses[1]))
    }
}
