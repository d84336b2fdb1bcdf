/*
 * Shows one Job's details in a dialog without a title and loads its photo with Picasso.
 * newInstance puts the Job in the arguments, onCreate reads it back and fails fast if it is
 * missing or has another type, and onViewCreated fills the views from it. The photo load starts
 * only after the image view has been laid out, and ResizingTarget then sets the view's height from
 * the bitmap's aspect ratio. onDestroyView cancels any load still pending.
 */
package com.dalteza.fusionapplication.feature.tsr.requests

import androidx.core.os.bundleOf
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.DialogTsrRequestBinding
import app.text.nullIfBlank
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import com.dalteza.fusionapplication.data.model.response.tsr.Job
import com.dalteza.fusionapplication.utility.LinkHelper
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import com.squareup.picasso.Picasso
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import imageloading.BitmapTarget

class TsrRequestInfoDialog : CbreDialogFragment() {
    companion object {
        fun newInstance(request: Job) = TsrRequestInfoDialog().apply {
            arguments = bundleOf("request" to request)
        }
    }

    private val binding by viewBinding(DialogTsrRequestBinding::bind)
    /**
     * Held in a field because Picasso keeps targets only weakly, so a local target could be
     * collected before the load finishes.
     */
    private val resizingTarget = ResizingTarget()

    private lateinit var request: Job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()
        if (!args.containsKey("request")) {
            throw IllegalArgumentException("Bundle has no key request")
        }
        // as? turns a value of another type into null, which the elvis then reports as an
        // IllegalStateException.
        request = args.get("request") as? Job
            ?: throw IllegalStateException("Wrong type found in Bundle for key request")

        // setStyle is called in onCreate so that it applies before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.MinWidthDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_tsr_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            requestTitle.text = getStringFromResourceWrapper(
                R.string.tsr_request_title,
                request.tsr.fault,
                request.tsr.category
            )

            requestId.text = request.tsr.tsrId
            requestDescription.text = request.tsr.jobDetail

            // The header and the image follow the same rule: both are shown only when the photo
            // URL is not blank.
            tsrImageHeader.visibility = if (!request.tsr.photo.isBlank()) View.VISIBLE else View.GONE
            image.visibility = if (request.tsr.photo.isBlank()) View.GONE else View.VISIBLE

            // Posting waits until the view has been measured, so ResizingTarget reads a real width
            // rather than zero.
            image.post { displayImage(request.tsr.photo) }
        }

        LinkHelper.expandTouchArea(
            binding.closeButtonContainer,
            binding.closeButton,
            ViewUtils.dpToPx(16f, context)
        )
        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        // Cancelling here keeps a late bitmap from reaching the binding after the view is gone.
        Picasso.get().cancelRequest(resizingTarget)
        super.onDestroyView()
    }

    private fun displayImage(url: String) {
        Picasso.get()
            .load(url.nullIfBlank())
            .into(resizingTarget)
    }

    // Resizes the image view so its height keeps the loaded bitmap's aspect ratio.
    private inner class ResizingTarget : BitmapTarget {

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            val ratio = bitmap.height.toFloat() / bitmap.width.toFloat()

            val layoutParams = binding.image.layoutParams as LinearLayout.LayoutParams
            // Example: an 800x400 bitmap gives a ratio of 0.5, so an image view 1000px wide gets a
            // height of 500px.
            layoutParams.height = (binding.image.width * ratio).toInt()
            binding.image.layoutParams = layoutParams

            binding.image.setImageBitmap(bitmap)
        }
    }
}
