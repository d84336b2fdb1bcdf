package com.dalteza.fusionapplication.feature.mobileaccess.settings

import android.os.Looper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** Issue 11 job 3: the scan-for-doors setting is on by default, saved, read back, and its listener told. */
@RunWith(RobolectricTestRunner::class)
class MobileAccessScanForDoorsDataStoreTest {

    @Test
    fun settingIsSavedReadBackAndHeardByTheListener() = runBlocking {
        val store = MobileAccessScanForDoorsDataStore(RuntimeEnvironment.getApplication())
        val heard = CopyOnWriteArrayList<Boolean>()
        store.addListener("openpath") { heard += it }

        assertTrue(store.getFlowFromDataStore("openpath").first())
        store.saveToDataStore("openpath", false)
        assertEquals(false, store.getFlowFromDataStore("openpath").first())
        assertTrue(store.getFlowFromDataStore("proxy").first())

        val end = System.currentTimeMillis() + 5_000
        while (heard.lastOrNull() != false && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(false, heard.last())
    }
}
