/*
 * Reads a ConciergeCompleteViewModel from its arguments and fills the toolbar title, the message
 * and the QR image from it. Done is wired to unwind back to the concierge screen.
 */
package com.dalteza.fusionapplication.feature.concierge.complete

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.feature.concierge.ConciergeMainFragment
import com.dalteza.fusionapplication.utility.FragmentUtil
import com.matter.uncommons.R
import extensions.loadImage

/**
 * Shown once a concierge loan is booked (setService): the service's banner text, the server's
 * message and the QR code to show at collection. Done goes back to the concierge screen.
 */
class RequestCompleteFragment : CbreFragment(R.layout.fragment_request_complete) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newInstance stores the model as a Serializable. This line throws if the arguments or the
        // model are missing.
        val model = requireArguments().getSerializable(MODEL) as ConciergeCompleteViewModel

        model.headerText?.let { cbreToolbar?.setTitle(it) }
        view.findViewById<TextView>(R.id.requestCompleteMessage).text = model.message
        view.findViewById<ImageView>(R.id.requestCompleteQrCode).apply {
            // A null or empty QR code hides the image instead of leaving a blank area.
            visibility = if (model.qrCode.isNullOrEmpty()) View.GONE else View.VISIBLE
            loadImage(model.qrCode)
        }
        view.findViewById<View>(R.id.requestCompleteDone).setOnClickListener {
            // Pops back to ConciergeMainFragment when it is on the back stack. When popBackTo
            // returns false, it falls back to a plain back press.
            FragmentUtil.popBackTo(ConciergeMainFragment::class.java, this) || onBackPressed()
        }
    }

    companion object {
        private const val MODEL = "model"

        @JvmStatic
        fun newInstance(model: ConciergeCompleteViewModel) =
            RequestCompleteFragment().apply { arguments = bundleOf(MODEL to model) }
    }
}
