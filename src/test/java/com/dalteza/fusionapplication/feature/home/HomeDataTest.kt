/*
 * Checks that HomeRepository.loadHome, run against a StubBackend, maps the stub's home content
 * into a HomeModel: banner titles, each banner's link action and menu title, and the featured
 * groups headed by their category.
 */
package com.dalteza.fusionapplication.feature.home

import com.dalteza.fusionapplication.data.Answer
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.repository.HomeRepository
import com.dalteza.fusionapplication.feature.home.model.HomeModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home: getHomeV3's banners and what's-on groups, as the home screen gets them. */
@RunWith(RobolectricTestRunner::class)
class HomeDataTest {

    private val backend = StubBackend()

    /**
     * JUnit makes a new instance for each test, so each test gets its own StubBackend, stopped
     * here afterwards.
     */
    @After
    fun stop() = backend.stop()

    @Test
    fun homeBringsBannersWithTheirLinksAndWhatsOnGroups() {
        // loadHome reports through the Answer passed to it, and await() yields what was reported;
        // the !! fails the test if no data came back.
        val home = Answer<HomeModel>().also { HomeRepository().loadHome(it) }.await().data!!
        assertEquals(listOf("Welcome to One Example Square"), home.banners.map { it.title })
        assertEquals("building_info", home.banners[0].link.action)
        assertEquals("Building info", home.banners[0].link.menu.title)
        assertEquals(listOf("Events", "News"), home.featured.map { it[0].categoryHeading })
        assertEquals("Rooftop yoga", home.featured[0][0].title)
    }
}
