/*
 * Runs TsrRepositoryImpl against a StubBackend's host API: it reads the TSR form, submits to it
 * and lists the request groups, each time with the same two leading arguments. Each result is cast
 * straight to HostApi.ApiResult.Success or Failure, so an outcome of the other kind ends the test
 * with a ClassCastException rather than an assertion message.
 */
package com.dalteza.fusionapplication.feature.tsr

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.repository.TsrRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** On the server side: the TSR form, a request submitted, then listed in its group. */
@RunWith(RobolectricTestRunner::class)
class TsrRepositoryTest {

    private val backend = StubBackend()

    private val tsr = TsrRepositoryImpl(
        backend.hostApi()
    )

    /**
     * JUnit builds a fresh instance, and so a fresh StubBackend, for each test, and this stops it
     * after each one.
     */
    @After
    fun stop() = backend.stop()

    @Test
    fun formThenSubmittedRequestIsListedInItsGroup() = runBlocking {
        val form = (tsr.fetchTsrForm("12", "response") as HostApi.ApiResult.Success).value
        val cleaning = form.categories.requests.single()
        assertEquals(listOf("Spill", "Deep clean"), cleaning.subCategories.map { it.name })

        val tenant = form.tenants.single()
        val sent = tsr.submitTsr("12", "response", tenant.name, tenant.id, cleaning.id, "32", "Carpet in room 4", "request", "1", "")
        assertEquals(true, (sent as HostApi.ApiResult.Success).value.id.startsWith("TSR-"))

        val groups = (tsr.fetchTsrRequests("12", "response") as HostApi.ApiResult.Success).value.tsrGroups
        val open = groups.single { it.group == "Open" }
        // The new request comes after the job the Open group already held, and the order is
        // checked.
        assertEquals(listOf("Flickering light above desk 14", "Carpet in room 4"), open.jobs.map { it.tsr.jobDetail })
    }

    @Test
    fun unknownSubCategoryIsRefused() = runBlocking {
        val refused = tsr.submitTsr("12", "response", "Acme Pty Ltd", "T-100", "1", "99", "x", "issue", "0", "")
        assertEquals("Please choose a sub-category", (refused as HostApi.ApiResult.Failure).reason.message)
    }
}
