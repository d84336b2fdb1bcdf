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

/** Issue 15 job 5 (home): getHomeV3's banners and what's-on groups, as the home screen gets them. */
@RunWith(RobolectricTestRunner::class)
class HomeDataTest {

    private val backend = StubBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun homeBringsBannersWithTheirLinksAndWhatsOnGroups() {
        val home = Answer<HomeModel>().also { HomeRepository().loadHome(it) }.await().data!!
        assertEquals(listOf("Rooftop yoga", "Welcome to One Example Square"), home.banners.map { it.title })
        assertEquals("event_and_classes", home.banners[0].link.action)
        assertEquals(41, home.banners[0].link.contentId)
        assertEquals(true, home.banners[1].useWeblink)
        assertEquals(listOf("Events", "News"), home.featured.map { it[0].categoryHeading })
        assertEquals("latest_news", home.featured[1][0].itemCategory)
    }
}
