/*
 * Shows a progress dialog that uploads a queue of image batches one after another. uploadFiles
 * stores the list of (uploadId, uris) pairs and starts the first batch. uploadBatch resizes each
 * image, reads it into bytes and hands the bytes to UploadViewModel. The view model's results
 * LiveData drives handleState: each success reports the batch's file ids and starts the next
 * batch, and after the last one onComplete fires. onCreate must run before uploadFiles, because it
 * sets the lateinit viewModel.
 */
package com.dalteza.fusionapplication.feature.upload

import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.text.ActivityUtils
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import theme.Resource
import timber.log.Timber

class UploadProgressDialog : CbreDialogFragment() {

    interface Listener {
        fun onUploaded(uploadId: String, fileIds: List<Long>)
        fun onComplete()
        fun onError(message: String)
        fun onCancel(uploadId: String)
    }

    /**
     * Every callback is called null-safely, so no events are delivered while this is unset.
     */
    var listener: Listener? = null

    lateinit var viewModel: UploadViewModel
    private val binding by viewBinding(BindingInflater)

    /**
     * Set only by uploadFiles, so a Success result must not reach handleData before that call.
     */
    private lateinit var filesToUpload: List<Pair<String, List<Uri>>>
    private var currentIndex = 0
    /**
     * Holds the id of the batch in flight, which is passed to onUploaded and onCancel.
     */
    private var currentUploadId = ""


    companion object {
        fun newInstance() = UploadProgressDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val factory = ViewModelFactory(UploadRepository())
        viewModel = ViewModelProviders.of(this, factory).get(UploadViewModel::class.java)
        // Observes with the fragment as lifecycle owner, so results arrive only while the fragment
        // is active.
        viewModel.getResults().observe(this) {
            handleState(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_upload_progress_dialog, container, false)

    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touching outside the dialog does not dismiss it, which leaves the cancel button as the
        // way to stop.
        dialog?.setCanceledOnTouchOutside(false)
        cbreConfig.getThemeColors()?.primaryColor?.let {
            binding.progressBar.indeterminateDrawable.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
        binding.progressBar.scaleY = 3f

        // Cancels the pending upload request and reports the current batch id. The dialog itself
        // is not dismissed here.
        binding.cancelButton.setOnClickListener {
            viewModel.cancelUpload()
            listener?.onCancel(currentUploadId)
        }
    }

    /**
     * uploadJobs must not be empty, because index 0 is read straight away.
     */
    fun uploadFiles(uploadJobs: List<Pair<String, List<Uri>>>) {
        filesToUpload = uploadJobs
        currentIndex = 0
        uploadBatch(filesToUpload[0].first, filesToUpload[0].second)
    }

    /**
     * Loading changes nothing. A Failure with no message falls back to the generic resource
     * string.
     */
    private fun handleState(result: Resource<List<Long>>) {
        when (result) {
            is Resource.Success -> handleData(result.data)
            is Resource.Loading -> Unit
            is Resource.Failure -> handleError(result.throwable?.localizedMessage)
        }
    }

    private fun handleError(message: String?) {
        message?.let { Timber.d(it) }
        listener?.onError(message ?: getStringFromResourceWrapper(R.string.common_something_went_wrong))
    }

    /**
     * For example, with 3 jobs the first success moves currentIndex to 1, which is less than 3, so
     * job 1 starts. After the third success the index is 3, so onComplete fires. An error never
     * advances the index, so the remaining batches are not sent.
     */
    private fun handleData(fileIds: List<Long>) {
        listener?.onUploaded(currentUploadId, fileIds)
        currentIndex += 1
        if(currentIndex < filesToUpload.size) {
            uploadBatch(filesToUpload[currentIndex].first, filesToUpload[currentIndex].second)
        } else {
            listener?.onComplete()
        }
    }

    /**
     * Uris that cannot be read are skipped without notice, so images can be shorter than uris and
     * may even be sent empty.
     */
    private fun uploadBatch(uploadId: String, uris: List<Uri>) {
        currentUploadId = uploadId
        val images = mutableListOf<ByteArray>()
        uris.forEach {
            toByteArray(resizeIfNecessary(it))?.let { bytes -> images.add(bytes) }
        }
        viewModel.upload(images)
    }

    /**
     * Returns null when the resolver gives no stream. use closes the buffered stream after
     * reading.
     */
    private fun toByteArray(uri: Uri): ByteArray? {
        return requireContext().contentResolver.openInputStream(uri)?.buffered()?.use {
            it.readBytes()
        }
    }

    /**
     * Returns the uri of a saved, resized copy when the image decodes and the save succeeds.
     * Otherwise it returns the original uri. The return inside use closes the input stream first.
     */
    fun resizeIfNecessary(uri: Uri): Uri {
        context?.contentResolver?.openInputStream(uri).use { input ->
            val originalBitmap = BitmapFactory.decodeStream(input, null, BitmapFactory.Options())
            if (originalBitmap != null) {
                val scaledBitmap = ActivityUtils.resizeBitmap(originalBitmap, 2000)
                return ActivityUtils.saveBitmapToUri(scaledBitmap, requireContext()) ?: uri
            }
        }
        return uri
    }
}
