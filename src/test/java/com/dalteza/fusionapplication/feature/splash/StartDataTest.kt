/*
 * Checks, against a stub server, the two replies the app start reads: the app menu from
 * AppMenuRepository and the host configurations from ConfigRepository. Each repository call is
 * handed an Answer, and the test reads the data of that Answer once awaited.
 */
package com.dalteza.fusionapplication.feature.splash

import com.dalteza.fusionapplication.data.Answer
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.model.response.AppConfiguration
import com.dalteza.fusionapplication.data.model.response.AppMenuResponse
import com.dalteza.fusionapplication.data.repository.AppMenuRepository
import com.dalteza.fusionapplication.data.repository.ConfigRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start's server side: the menu the splash saves and the host configurations it chooses from. */
@RunWith(RobolectricTestRunner::class)
class StartDataTest {

    /**
     * Built per test instance, so each test gets its own backend, and stop() shuts it down after
     * each test.
     */
    private val backend = StubBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun menuAndHostConfigurationsComeFromTheServer() {
        // The !! fails the test with an exception if the awaited reply carries no data.
        val menu = Answer<AppMenuResponse>().also { AppMenuRepository().fetchAppMenu(it) }.await().data!!
        assertEquals("event_and_classes", menu.menuList[0].action)
        assertEquals("https://guide.tenant-portal.example/", menu.menuList.first { it.action == "webview" }.params.url)

        val configurations = Answer<ArrayList<AppConfiguration>>().also { ConfigRepository().getAppConfigurations(it) }.await().data!!
        assertEquals(listOf("GB", "AU"), configurations.map { it.countryCode })
        // The default entry is expected to point back at this stub's loopback address and port.
        assertEquals("http://127.0.0.1:${backend.port}/", configurations.first { it.isDefault }.baseUrl)
    }
}
