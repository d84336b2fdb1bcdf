/*
 * Checks that values set on one SessionManager are read back by a new one created on the same
 * application, and that logout clears the stored user. Robolectric gives each test a fresh
 * application, so the second test starts with nothing stored.
 */
package com.dalteza.fusionapplication.common.base

import android.graphics.Color
import com.dalteza.fusionapplication.data.model.AuthModel
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.ThemeModelResponseData
import com.dalteza.fusionapplication.data.model.UserModel
import com.dalteza.fusionapplication.feature.menu.MenuModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The session is kept across a restart (a new SessionManager), and logout ends it. */
@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun sessionSurvivesRestartUntilLogout() {
        val session = SessionManager(context)
        session.setUser(UserModel().apply { authToken = "token-1"; emailAddress = "alex@tenant.example" })
        session.setBuilding(BuildingDataModel().apply { buildingID = "12"; buildingName = "One Example Square" })
        session.setAuth(AuthModel().apply { isConcierge = "1" })
        session.setMenu(listOf(MenuModel().apply { title = "Events"; action = "event_and_classes" }))
        // The theme is built from server JSON. The checks below expect mobile_dark back as the
        // parsed colour int and stylesheet_font_name back as fontName.
        session.setTheme(Gson().fromJson("""{"mobile_dark":"#003F2D","stylesheet_font_name":"Roboto"}""", ThemeModelResponseData::class.java))
        // The app UUID is read before the restart so it can be compared afterwards. It must stay
        // the same across instances.
        val uuid = session.appUuid

        val restarted = SessionManager(context)
        assertEquals("token-1", restarted.user.authToken)
        assertTrue(restarted.hasUser())
        assertEquals("One Example Square", restarted.building.buildingName)
        assertEquals("1", restarted.auth.isConcierge)
        assertEquals("event_and_classes", restarted.menu.single().action)
        assertEquals(Color.parseColor("#003F2D"), restarted.theme.colorMainDark)
        assertEquals("Roboto", restarted.theme.fontName)
        assertEquals(uuid, restarted.appUuid)

        // logout runs on the restarted instance, and a third instance confirms the user is gone
        // from storage, not only from memory.
        restarted.logout()
        val afterLogout = SessionManager(context)
        assertNull(afterLogout.user)
        assertFalse(afterLogout.hasUser())
    }

    @Test
    fun noStoredThemeGivesTheDefaultTheme() {
        val theme = SessionManager(context).theme
        // With no theme stored, colorMainDark defaults to white and headerLogoUrl to an empty
        // string rather than null.
        assertEquals(Color.WHITE, theme.colorMainDark)
        assertEquals("", theme.headerLogoUrl)
    }
}
