/*
 * Each test gets a fresh StubBackend, stopped in the After method, and reaches the server through
 * a different layer. The layers are a presenter's view callbacks, PoliciesStore, a callback
 * repository, a view model's LiveData and HostApi's suspend results. Where an answer arrives on
 * the main thread, the test runs the main looper in 10 ms steps, for 10 s at most, before it
 * asserts. Some checks read the stub server's own store, to see what it recorded rather than only
 * what the app got back.
 */
package com.dalteza.fusionapplication.data.repository

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.Answer
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequestStatus
import com.dalteza.fusionapplication.data.model.response.urlredirect.UrlRedirectResponse
import com.dalteza.fusionapplication.data.policy.Policies
import com.dalteza.fusionapplication.data.policy.Policy
import android.os.Looper
import com.dalteza.fusionapplication.feature.buildinginfo.floorplans.FloorPlansViewModel
import com.dalteza.fusionapplication.feature.buildinginfo.floorplans.FloorPlansViewModelFactory
import com.dalteza.fusionapplication.feature.registration.BuildingPinPresenter
import com.dalteza.fusionapplication.feature.registration.PresenterDependencies
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import policy.PoliciesStore
import theme.Resource

/**
 * The building services' parts that run before their screens come in: the registration
 * PIN checks through the PIN presenter, a loading bay request's details and its cancellation,
 * the floor plans the floor plan view model keeps, the URL redirect and a
 * policy answered through PoliciesStore, against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class BuildingServicesRepositoryTest {

    private val backend = StubBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun pinsAreCheckedByTheServerAndLockAfterFiveWrongTries() {
        // Each view callback appends a message and code pair, with success recorded as null to
        // 200. The list's size therefore shows when a new answer has arrived.
        val answers = mutableListOf<Pair<String?, Int>>()
        val presenter = BuildingPinPresenter(object : BuildingPinPresenter.BuildingPinView {
            override fun onSuccess() {
                answers += null to 200
            }

            override fun onError(message: String, code: Int) {
                answers += message to code
            }
        }, PresenterDependencies(BuildingRepository()))
        // Notes how many answers there are, calls validatePin, then runs the main looper until one
        // more answer appears or 10 s pass. It returns the latest answer, which is the previous
        // one if none came.
        fun check(pin: String): Pair<String?, Int> {
            val before = answers.size
            presenter.validatePin(pin, "12")
            val end = System.currentTimeMillis() + 10_000
            while (answers.size == before && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return answers.last()
        }

        assertEquals(null to 200, check("2468"))
        assertEquals("Incorrect PIN" to 400, check("0000"))
        // With the wrong try before these four, that makes five. After them, even the PIN accepted
        // at the start is refused, with code 515.
        repeat(4) { check("0000") }
        assertEquals(515, check("2468").second)
        // A direct verifyTenancyPin call through a new BuildingRepository gets no error, even
        // after the lockout above.
        assertNull(Answer<Any>().also { BuildingRepository().verifyTenancyPin("1357", "12", "11", it) }.await().error)
    }

    @Test
    fun answeredPolicyLeavesTheUpgradeQueueAndIsStoredByTheServer() {
        val store = PoliciesStore(AppPreferences(RuntimeEnvironment.getApplication()), PolicyRepository())
        store.setPolicies(Policies(listOf(
            Policy("p1", "https://policies.example/privacy", true, true, Policy.STATUS_PENDING, "Privacy policy"),
            Policy("p2", "https://policies.example/terms", false, true, Policy.STATUS_PENDING, "Terms of use")
        )))
        val privacy = store.forceUpgradePolicies.first()
        privacy.isAccepted = true
        Answer<String>().also { store.updatePolicy(privacy, it) }.await()

        // Once the accepted update for p1 has been answered, only p2 is still pending in the
        // store.
        assertEquals(listOf("p2"), store.pendingPolicies.map { it.id })
        // Reads the server's own policies list, so the check shows the update reached the server
        // and not just that the local list changed.
        val onServer = backend.server.store().list("policies").map { it.asJsonObject }.first { it["id"].asString == "p1" }
        assertEquals("accepted", onServer["status"].asString)
    }

    @Test
    fun redirectGivesThePageAndAnUnknownPlaceIsAnError() {
        val redirects = UrlRedirectRepository()
        val page = Answer<UrlRedirectResponse>().also { redirects.getRedirect("parking", it) }.await()
        assertEquals("https://parking.example/book", page.data!!.webviewUrl)
        // An unknown redirect key fails, and the server's 404 arrives in error.code.
        assertEquals(404, Answer<UrlRedirectResponse>().also { redirects.getRedirect("roof", it) }.await().error!!.code)
    }

    @Test
    fun floorPlansKeepTheNamedDefaultPlansWithImages() {
        val viewModel = FloorPlansViewModelFactory(TenantFloorPlansRepository()).create(FloorPlansViewModel::class.java)
        // An observer that does nothing keeps the LiveData observed while loadFloorPlans runs, as
        // a screen would, and its value is then polled below.
        viewModel.floorPlansLiveData.observeForever { }
        viewModel.loadFloorPlans()
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.floorPlansLiveData.value !is Resource.Success && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val plans = (viewModel.floorPlansLiveData.value as Resource.Success).data
        // Exactly Level 3 and Level 4 are kept, in that order, and the first image URL is checked
        // as given.
        assertEquals(listOf("Level 3", "Level 4"), plans.map { it.name })
        assertEquals("http://127.0.0.1/images/level3.png", plans.first().imageUrl)
    }

    @Test
    fun bookedBayRequestCarriesItsDetailsAndCancelsOnce() = runBlocking {
        val hostApi: HostApi = backend.hostApi()
        val bays = LoadingBayRepositoryImpl(hostApi)
        val booked = bays.bookBay(1, 12, "3", "301", "2026-12-20", "Movers Ltd", "van", "AB12CDE", "08:30", "Two pallets")
        val id = (booked as HostApi.ApiResult.Success).value.requestId
        // A local fun cannot suspend, so it wraps getMyBayRequests in runBlocking. It re-reads the
        // caller's requests each time and picks the one with the booked id.
        fun mine() = (runBlocking { bays.getMyBayRequests() } as HostApi.ApiResult.Success).value.requests.single { it.id == id }

        assertEquals(listOf("Bay A", "van, AB12CDE", "Level 3, suite 301", "Two pallets"),
            mine().let { listOf(it.loadingBay.name, it.vehicleInfo, it.location, it.comments) })
        assertEquals(BayRequestStatus.PENDING, mine().status)
        assertTrue(bays.cancelBayRequest(id) is HostApi.ApiResult.Success)
        // After the cancel, the request reports CANCELLED with canCancel false, and a second
        // cancel of the same id fails.
        assertEquals(BayRequestStatus.CANCELLED to false, mine().let { it.status to it.canCancel })
        assertTrue(bays.cancelBayRequest(id) is HostApi.ApiResult.Failure)
    }
}
