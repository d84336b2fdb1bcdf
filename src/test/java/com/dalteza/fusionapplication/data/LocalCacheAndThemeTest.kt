/*
 * Tests two local paths: answers kept in the custom-field cache reached through HostDatabase, and
 * a theme fetched from the stub server and turned into a ThemeModel by buildDefaultSheet. The
 * cache test writes through CustomFieldsRepository and also straight through the DAO, which lets
 * it plant an entry with an old timestamp. It reads back with waitFor and does not assume a write
 * is visible at once. The theme test needs StubBackend only around the fetch, while its malformed
 * half parses JSON locally with Gson and uses no server.
 */
package com.dalteza.fusionapplication.data

import org.robolectric.RuntimeEnvironment
import com.dalteza.fusionapplication.data.model.CachedCustomFieldUserResponse
import com.dalteza.fusionapplication.data.model.ThemeModelResponseData
import com.dalteza.fusionapplication.data.repository.AppDataRepository
import com.dalteza.fusionapplication.data.repository.CustomFieldsRepository
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.graphics.Color
import android.content.Context

@RunWith(RobolectricTestRunner::class)
class LocalCacheAndThemeTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** Stored answers are read back; clearOldResponses drops those older than 30 days. */
    @Test
    fun customFieldCacheKeepsRecentAnswersOnly() = runBlocking {
        val dao = HostDatabase.getInstance(context).customFieldUserDao()
        val repository = CustomFieldsRepository(dao)
        repository.saveResponseForField("floor", "Level 3")
        // The timestamp is now minus 31 days: 31 × 24 × 3600 × 1000 = 2,678,400,000 ms, one day
        // past the 30-day limit. The 31L keeps the product in Long, because as an Int it would
        // pass Int.MAX_VALUE (2,147,483,647) and overflow.
        dao.saveCustomFieldUser(CachedCustomFieldUserResponse("suite", "301", System.currentTimeMillis() - 31L * 24 * 3600 * 1000))
        assertEquals("Level 3", waitFor { repository.getSavedResponseForField("floor") })

        repository.clearOldResponses()
        // The lambda returns true once the suite entry reads as null, and null while it is still
        // there, so waitFor keeps polling until the clear has taken effect.
        waitFor { if (repository.getSavedResponseForField("suite") == null) true else null }
        assertEquals("Level 3", repository.getSavedResponseForField("floor"))
        assertNull(repository.getSavedResponseForField("unknown"))
    }

    /** The server's theme becomes ThemeModel values, with defaults for missing or bad ones. */
    @Test
    fun serverThemeBecomesThemeModel() {
        val backend = StubBackend()
        try {
            // also starts the callback request with the Answer as its callback, and await runs the
            // main looper until onSuccess or onError has fired.
            val answer = Answer<ThemeModelResponseData>().also { AppDataRepository().fetchClientTheme(it) }.await()
            val theme = answer.data!!.buildDefaultSheet(context, true)
            assertEquals(Color.parseColor("#003F2D"), theme.colorMainDark)
            assertEquals(Color.parseColor("#80BBAD"), theme.colorMainLight)
            assertEquals(true, theme.headerIsLightColor)
            assertEquals(22f, theme.homeBannerTitleSize)
            assertEquals(8f, theme.homeCardItemCornerRadius)
            assertEquals("https://cdn.tenant-portal.example/home.png", theme.footerImageHome)
            assertEquals(Color.WHITE, theme.colorBackgroundApp)
            assertEquals(true, theme.walkthroughIconVisible)
        } finally {
            backend.stop()
        }

        // Each field here is missing a usable value, and the assertions pin the fallbacks
        // buildDefaultSheet gives. A bad or null main colour becomes white and a size written with
        // units becomes 0. A non-boolean flag becomes false, a null logo an empty string, and an
        // unset background null.
        val malformed = Gson().fromJson(
            """{"mobile_dark":"no colour","mobile_light":null,"stylesheet_home_banner_title_size":"22px","stylesheet_header_is_light":"yes","logo_large_header":null}""",
            ThemeModelResponseData::class.java
        ).buildDefaultSheet(context, true)
        assertEquals(Color.WHITE, malformed.colorMainDark)
        assertEquals(Color.WHITE, malformed.colorMainLight)
        assertEquals(0f, malformed.homeBannerTitleSize)
        assertEquals(false, malformed.headerIsLightColor)
        assertEquals("", malformed.headerLogoUrl)
        assertNull(malformed.colorBackgroundApp)
        assertEquals(Color.WHITE, malformed.formInputBackgroundColor)
    }

    /**
     * Polls read up to 500 times, 10 ms apart, and returns its first non-null result at once.
     * After about 5 seconds without one, it throws an AssertionError.
     */
    private suspend fun <T> waitFor(read: suspend () -> T?): T {
        repeat(500) {
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
