/*
 * Shows an access code as a QR image and switches between loading, code and help controls
 * according to the view model's state. onCreate subscribes to the view model's LiveData.
 * onViewCreated starts the first fetch, wires the refresh button and blocks screen capture.
 * handleState then routes each emitted Resource to the loading view, handleData or handleError.
 * The binding is valid only between onCreateView and onDestroyView, and the window's secure flag
 * is cleared again in onDestroyView.
 */
package com.dalteza.fusionapplication.feature.qrdisplay

import accesscode.Code as AccessCode
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.binding.QrDisplayBinding
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.feature.mobileaccess.requestaccess.MobileAccessRequestAccessFragment
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.ViewUtils
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.matter.uncommons.R
import qrcode.QrCodeEncoder
import theme.Resource
import timber.log.Timber

class QrDisplayFragment : Hilt_QrDisplayFragment() {
    private var _binding: QrDisplayBinding? = null
    /**
     * Throws if used after onDestroyView has set _binding to null.
     */
    private val binding: QrDisplayBinding
        get() = _binding!!

    private val viewModel: QrDisplayViewModel by viewModels()

    private fun handleData(item: AccessCode) {
        // Converts 250 dp to pixels so the square image scales with screen density.
        val size = ViewUtils.dpToPx(250f, requireContext()).toInt()
        val bitmap = QrCodeEncoder.create(item.code)
            .size(width = size, height = size)
            .errorCorrection(ErrorCorrectionLevel.H)
            .hint(EncodeHintType.MARGIN, "1")
            .bitmap()
        binding.qrCodeView.setImageBitmap(bitmap)
        binding.qrCodeView.isVisible = true
        binding.loadingView.isGone = true

        binding.refreshBtn.isVisible = item.showRefresh
        binding.contactBtn.isVisible = item.showContactSupport
        // The help divider and heading hide only when both buttons are hidden. For example,
        // showRefresh false with showContactSupport true keeps them visible.
        val hideHelp = !item.showRefresh && !item.showContactSupport
        binding.divider.isGone = hideHelp
        binding.helpHeadingLabel.isGone = hideHelp

        RecyclerViewUtils.setText(binding.titleText, item.title)
        RecyclerViewUtils.setText(binding.subtitleText, item.subtitle)

        // The listener is replaced on every success, so it always uses the latest item's
        // accessRequestType.
        binding.contactBtn.setOnClickListener {
            MobileAccessTroubleRegisteringFragment.newInstance(
                errorCode = item.accessRequestType,
                title = getStringFromResourceWrapper(R.string.mobile_access_contact_support)
            ).display(requireActivity())
        }
    }

    private fun handleError(throwable: Throwable?) {
        Timber.e(throwable)
        // BuildingAccessDenied opens the request-access screen with its code, which is null when
        // no codes came back. Any other error shows its localized message.
        when (throwable) {
            is QrDisplayViewModel.BuildingAccessDenied -> {
                MobileAccessRequestAccessFragment.newInstance(throwable.code)
                    .display(requireActivity(), false)
            }

            else -> {
                showError(throwable?.localizedMessage)
            }
        }
    }

    private fun handleState(state: Resource<AccessCode>) = when (state) {
        is Resource.Success -> handleData(item = state.data)
        is Resource.Loading -> {
            // Loading hides the QR image and shows the spinner; handleData reverses both.
            binding.qrCodeView.isGone = true
            binding.loadingView.isVisible = true
        }

        is Resource.Failure -> handleError(state.throwable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance with the fragment as lifecycle owner, not per
        // view.
        viewModel.state.observe(this) { state -> handleState(state) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = QrDisplayBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the secure flag so other screens in the same activity can be captured again.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title comes from the bundle built in newInstance.
        arguments?.getString("title")?.let { cbreToolbar.setTitle(title = it) }
        ViewUtils.runWhenActive(requireContext()) {
            // The first fetch uses the default forceRefresh of false; the refresh button passes
            // true.
            viewModel.fetchQRCode()
        }
        binding.refreshBtn.setOnClickListener {
            ViewUtils.runWhenActive(requireContext()) {
                viewModel.fetchQRCode(true)
            }
        }
        // Block screenshots and screen recording while the code is on screen
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String): QrDisplayFragment {
            val fragment = QrDisplayFragment()
            // The "title" key must match the one read in onViewCreated.
            fragment.arguments = bundleOf("title" to title)
            return fragment
        }
    }
}
