/*
 * Shows the details of one booked shared space and lets the user refresh it, cancel it or unlock
 * its door. The item arrives in the fragment arguments and is drawn by displaySpace. Each refresh
 * replaces it with the copy the view model loads and draws it again, which also rebinds every
 * click listener. Cancel, load and unlock requests all go through BookedSpaceViewModel, whose
 * three LiveData streams are observed in onCreate and handled by handleCancel, handleSpace and
 * handleUnlock. While the screen is resumed, the host activity's bottom navigation is hidden; it
 * is shown again on stop.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookedspace

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.binding.FragmentBookedSpaceDetailsBinding
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.data.model.response.sharedspace.SpaceApprovalStatus
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository
import com.dalteza.fusionapplication.feature.sharedspace.bookings.BookedSpaceItem
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import extensions.exhaustive
import theme.Resource
import timber.log.Timber

class BookedSpaceFragment : CbreFragment(R.layout.fragment_booked_space_details) {

    /**
     * Assigned in onCreate, before onViewCreated sets up any listener that calls it.
     */
    lateinit var viewModel: BookedSpaceViewModel

    /**
     * Null until onViewCreated reads the arguments, and replaced on each successful refresh; the
     * dialog helpers return early while it is null.
     */
    private var bookedSpaceItem: BookedSpaceItem? = null

    private val binding: FragmentBookedSpaceDetailsBinding by viewBinding(FragmentBookedSpaceDetailsBinding::bind)

    companion object {
        @JvmStatic
        fun newInstance(bookedSpace: BookedSpaceItem) = BookedSpaceFragment().apply {
            arguments = bundleOf(
                "booked_space" to bookedSpace
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A factory is needed because the view model takes the repository as a constructor
        // argument; the provider returns the same instance for this fragment's store across
        // configuration changes.
        viewModel = ViewModelProvider(
            this,
            BookedSpaceViewModelFactory(SharedSpaceRepository())
        )[BookedSpaceViewModel::class.java]

        // The observers are bound to the fragment's own lifecycle, not the view's, and are
        // registered once per fragment instance.
        viewModel.getCancelState.observe(this) { handleCancel(it) }
        viewModel.getSpaceState.observe(this) { handleSpace(it) }
        viewModel.getUnlockState.observe(this) { handleUnlock(it) }
    }

    override fun onResume() {
        // The safe cast turns this into a no-op when the fragment is hosted by another activity.
        super.onResume()
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.GONE)
    }

    override fun onStop() {
        // Undoes the hiding done in onResume, so other screens get the bottom navigation back.
        super.onStop()
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                co.proxy.sdk.R.color.white
            )
        )

        // The safe cast yields null when the key is missing or holds another type, and in that
        // case nothing is drawn.
        bookedSpaceItem = arguments?.get("booked_space") as? BookedSpaceItem
        bookedSpaceItem?.let {
            displaySpace(it)
        }
    }

    private fun displaySpace(item: BookedSpaceItem) {
        binding.spaceHeader.bindWithSubtitle(item.imageSlider, item.title, item.location)

        // Only PENDING and APPROVED get a label, in grey and the success colour respectively; any
        // other status hides the label.
        when (item.status) {
            SpaceApprovalStatus.PENDING -> {
                binding.statusLabel.text =
                    getStringFromResourceWrapper(R.string.spaces_pending_approval)
                binding.statusLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_grey_2
                    )
                )
            }

            SpaceApprovalStatus.APPROVED -> {
                binding.statusLabel.text =
                    getStringFromResourceWrapper(R.string.spaces_booking_confirmed)
                binding.statusLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.success_text
                    )
                )
            }

            else -> {
                binding.statusLabel.isVisible = false
            }
        }.exhaustive

        binding.referenceId.text =
            getStringFromResourceWrapper(R.string.spaces_reference_id, item.bookId)

        // For a displayTime of "10:00" and a formatted duration D, this gives "10:00 (D)".
        val time = "${item.displayTime} (${DateTimeUtil.formatDuration(this.context, item.durationMins)})"

        binding.rowSpaceDateTime.setHeader(
            item.date,
            time,
            R.drawable.ic_calendar
        )

        // The cancellation row takes one of three forms: not allowed once past the cutoff, allowed
        // with a "cancel within" hint when a positive cutoff exists, or hidden. For example, a
        // cutoff of 120 minutes that has not passed shows the hint built from the formatted 120
        // minutes.
        if (item.isPastCancellationCutOff) {
            binding.rowCancellation.setHeader(
                getStringFromResourceWrapper(R.string.spaces_cancellation_not_allowed),
                null,
                R.drawable.ic_calendar_remove
            )
        } else if (item.cancellationCutoffMinutes > 0) {
            val cuttoff =
                DateTimeUtil.formatDuration(this.context, item.cancellationCutoffMinutes)
            binding.rowCancellation.setHeader(
                getStringFromResourceWrapper(R.string.cancellation_allowed),
                getStringFromResourceWrapper(R.string.spaces_cancel_within, cuttoff),
                R.drawable.ic_calendar_remove
            )

        } else {
            binding.rowCancellation.isVisible = false
        }

        binding.rowSeats.setHeader(
            getStringFromResourceWrapper(R.string.spaces_seats_upto, item.seats),
            null,
            R.drawable.ic_user_add
        )

        // The expandable details row is shown only when there are custom field responses to
        // reveal.
        binding.rowAdditionalDetails.visibility = if (item.customFieldList.isNotEmpty()) View.VISIBLE else View.GONE

        binding.fieldsResponseContainer.setResponses(item.customFieldList)

        // Sets the toggle label to match the container's current visibility before any tap.
        updateViewDetails()

        // Each tap flips the container's visibility and then relabels the toggle to match.
        binding.rowAdditionalDetails.setOnClickListener {
            binding.fieldsResponseContainer.apply {
                visibility =
                    if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }

            updateViewDetails()
        }

        binding.cancelButton.buttonView.applyStyle(ButtonStyle.DESTRUCTIVE)
        binding.cancelButton.setOnClickListener {
            // Once past the cutoff, the user gets an explanatory message instead of the
            // confirmation dialog.
            if (item.isPastCancellationCutOff) {
                showNotCancellableDialog()
            } else {
                showCancellationConfirmationDialog()
            }
        }

        binding.unlockBtn.visibility = if (item.canOpenDoor) View.VISIBLE else View.GONE
        binding.unlockBtn.setOnClickListener {
            viewModel.unlockDoor(item.bookId)
        }

        // Pull to refresh reloads by bookId; the result comes back through handleSpace, which also
        // stops the spinner.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.loadSpace(item.bookId)
        }
    }

    /**
     * Builds a destructive confirmation dialog whose subtitle names the space and date in bold;
     * confirming sends the cancellation request.
     */
    private fun showCancellationConfirmationDialog() {
        val item = bookedSpaceItem ?: return

        val subtitle = run {
            val strBase = getStringFromResourceWrapper(R.string.space_cancel_alert_subtitle_base)
            val strInfo = getStringFromResourceWrapper(
                R.string.space_cancel_alert_subtitle_info,
                item.title,
                item.date
            )

            // The span starts where strBase ends. If strBase has 10 characters and strInfo has 20,
            // characters 10 to 30 are bold, so only the info part is emphasised.
            val fullText = strBase + strInfo
            SpannableString(fullText).apply {
                setSpan(StyleSpan(Typeface.BOLD), strBase.length, fullText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        val dialog = CbreModalDialog.newInstance(
            title = getStringFromResourceWrapper(R.string.space_cancel_alert_title),
            subtitle = subtitle,
            image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_event_cancel_alert),
            ctaText = getStringFromResourceWrapper(R.string.space_cancel_alert_Cancel),
            dismissText = getStringFromResourceWrapper(R.string.space_cancel_alert_keep),
            isDestructive = true,
            listener = object: CbreModalDialog.ModalListener {
                override fun onCtaClick() {
                    // The cancellation request and its analytics event, tagged with the bookId,
                    // run only inside the block handed to ViewUtils.runOnConfirm.
                    ViewUtils.runOnConfirm(context) {
                        viewModel.cancelSpace(item.bookId)
                        AnalyticsTracker.track(context, EventName.SPACE_CANCELLED.key, EventCategory.SPACES.key, item.bookId)
                    }
                }
            }
        )
        dialog.show(parentFragmentManager, dialog.tag)
    }

    private fun showNotCancellableDialog() {
        val item = bookedSpaceItem ?: return
        // Tells the user the cutoff window, as a formatted duration, that made cancellation
        // impossible.
        val duration = DateTimeUtil.formatDuration(this.context, item.cancellationCutoffMinutes)
        ViewUtils.showMessage(context, getStringFromResourceWrapper(R.string.space_not_cancellable_msg, duration))
    }

    /**
     * On success the spinner is hidden and onBackPressed is called; on failure the throwable's
     * message is shown as an error.
     */
    private fun handleCancel(resource: Resource<Unit>) {
        when (resource) {
            is Resource.Success -> { hideLoading(); onBackPressed()}
            is Resource.Loading -> showLoading()
            is Resource.Failure -> { hideLoading(); showError(resource.throwable?.message) }
        }
    }

    private fun handleSpace(resource: Resource<BookedSpaceItem>) {
        // Stopped first so the refresh spinner ends whatever the outcome.
        binding.swipeRefresh.isRefreshing = false
        when (resource) {
            is Resource.Success -> {
                // Stored before drawing so that later dialogs read the refreshed item.
                bookedSpaceItem = resource.data
                displaySpace(resource.data)
            }
            is Resource.Failure -> {
                // Load failures are only logged, and the screen keeps the item already shown.
                Timber.e(resource.throwable)
            }
            else -> {}
        }
    }

    /**
     * Success shows the access-granted dialog. Failure shows the access-denied dialog, whose
     * action retries the unlock for the current item.
     */
    private fun handleUnlock(resource: Resource<Unit>) {
        when (resource) {
            is Resource.Success -> {
                hideLoading()
                CbreModalDialog.newInstance(
                    CbreModalDialog.DisplayMode.ACCESS_GRANTED, null)
                    .show(parentFragmentManager, null)
            }

            is Resource.Failure -> {
                hideLoading()

                val dialog = CbreModalDialog.newInstance(
                    CbreModalDialog.DisplayMode.ACCESS_DENIED, null)
                dialog.setListener(object : CbreModalDialog.ModalListener {
                    override fun onCtaClick() {
                        viewModel.unlockDoor(bookedSpaceItem!!.bookId)
                    }
                })
                dialog.show(parentFragmentManager, null)
            }

            is Resource.Loading -> showLoading()
        }
    }

    /**
     * Chooses the close or view label from the details container's current visibility.
     */
    private fun updateViewDetails() {
        binding.viewDetailsText.text =
            if (binding.fieldsResponseContainer.isVisible) getText(R.string.spaces_close_details)
            else getText(R.string.spaces_view_details)
    }
}
