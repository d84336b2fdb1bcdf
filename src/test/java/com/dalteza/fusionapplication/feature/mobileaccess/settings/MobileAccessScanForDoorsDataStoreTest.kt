/*
 * Exercises MobileAccessScanForDoorsDataStore on the Robolectric application. The first value of
 * each key's flow is read, one key is saved as false, and both keys are read again.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.settings

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The scan-for-doors setting is on by default, saved per key and read back. */
@RunWith(RobolectricTestRunner::class)
class MobileAccessScanForDoorsDataStoreTest {

    @Test
    fun settingIsOnByDefaultSavedAndReadBack() = runBlocking {
        val store = MobileAccessScanForDoorsDataStore(RuntimeEnvironment.getApplication())

        assertTrue(store.getFlowFromDataStore("openpath").first())
        store.saveToDataStore("openpath", false)
        assertEquals(false, store.getFlowFromDataStore("openpath").first())
        // Saving false under openpath leaves proxy at its default of true, so values are kept per
        // key.
        assertTrue(store.getFlowFromDataStore("proxy").first())
    }
}
