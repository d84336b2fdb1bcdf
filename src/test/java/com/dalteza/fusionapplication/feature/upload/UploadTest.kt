/*
 * Builds an UploadViewModel through ViewModelFactory with a real UploadRepository while a
 * StubBackend runs. It uploads three byte arrays of different sizes and polls the results LiveData
 * until it leaves Resource.Loading.
 */
package com.dalteza.fusionapplication.feature.upload

import android.os.Looper
import com.dalteza.fusionapplication.data.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.Resource

/** A batch of images sent as one multipart upload comes back as one stored file id each. */
@RunWith(RobolectricTestRunner::class)
class UploadTest {

    private val backend = StubBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun eachImageOfABatchGetsAStoredFileId() {
        val viewModel = ViewModelFactory(UploadRepository()).create(UploadViewModel::class.java)
        viewModel.upload(listOf(byteArrayOf(1, 2, 3), byteArrayOf(4, 5), byteArrayOf(6)))
        // Polls for at most ten seconds, idling the main looper each round so posted results are
        // delivered.
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.getResults().value is Resource.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val ids = (viewModel.getResults().value as Resource.Success).data
        // Three distinct ids, one for each image sent.
        assertEquals(3, ids.toSet().size)
    }
}
