/*
 * Callback-style repositories are run against a StubBackend started for each test. Answer captures
 * the callback and await blocks until it fires, so calls can be chained in order. The tests cover
 * a write read back, a call that carries a target id, and the two failure paths: an error status
 * from the server and a server that is no longer running.
 */
package com.dalteza.fusionapplication.data

import com.dalteza.fusionapplication.data.model.response.settings.FloorsResponse
import com.dalteza.fusionapplication.data.model.response.winHms.WinHmsLedgerResponse
import com.dalteza.fusionapplication.data.repository.CsatRepository
import com.dalteza.fusionapplication.data.repository.SettingsRepository
import com.dalteza.fusionapplication.data.repository.WinHmsRepository
import csat.CsatPollAnswerResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Callback repositories (BaseRepository + ApiRequest) against the server. */
@RunWith(RobolectricTestRunner::class)
class CallbackRepositoryTest {

    private val backend = StubBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun settingWrittenIsReadBack() {
        val settings = SettingsRepository()
        // Awaiting the write before the read ensures fetchFloors sees floor 4 as the default.
        Answer<Any>().also { settings.updateDefaultFloor(4, it) }.await()
        val floors = Answer<FloorsResponse>().also { settings.fetchFloors(it) }.await()
        // The floor is sent as the int 4 but read back as the string "4".
        assertEquals("4", floors.data!!.defaultFloorId)
        assertEquals(listOf("Level 3", "Level 4"), floors.data!!.floors!!.map { it.name })
    }

    @Test
    fun integrationHandlerAnswersForTheTargetGiven() {
        val ledger = Answer<WinHmsLedgerResponse>().also { WinHmsRepository().getLedger(it, "12") }.await()
        assertEquals("120.50", ledger.data!!.balance)
    }

    @Test
    fun errorStatusAndUnreachableServerReachOnError() {
        val csat = CsatRepository()
        // Poll id "404" returns an error status of 404 with the message "No poll 404" and no data.
        val refused = Answer<CsatPollAnswerResponse>().also { csat.putCsatPollAnswer("404", "4.0", null, it) }.await()
        assertNull(refused.data)
        assertEquals(404, refused.error!!.statusCode)
        assertEquals("No poll 404", refused.error!!.message)

        // Once the backend has stopped, the call cannot connect, and the error status becomes
        // ErrorType.ERROR_NETWORK's numVal instead of an HTTP code.
        backend.stop()
        val unreachable = Answer<CsatPollAnswerResponse>().also { csat.putCsatPollAnswer("77", "4.0", "ok", it) }.await()
        assertEquals(ErrorType.ERROR_NETWORK.numVal, unreachable.error!!.statusCode)
    }
}
