/*
 * Shows the details of one visitor invitation passed in through the arguments, and lets the user
 * cancel it. create packs the invite and building settings into the arguments bundle, and
 * onViewCreated reads them back to fill the header, the detail rows and one card per visitor. The
 * cancel button opens a confirmation dialog whose action calls the view model's cancelInvite. The
 * outcome returns through cancelResult, which has been observed since onCreate and drives the
 * loading state, the return to the previous screen on success, or an error dialog on failure.
 */
package com.dalteza.fusionapplication.feature.vms.invitationdetails

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.data.model.response.vms.InvitationStatus
import com.dalteza.fusionapplication.data.model.response.vms.Invite
import com.dalteza.fusionapplication.data.model.response.vms.VisitorSettings
import com.dalteza.fusionapplication.databinding.FragmentVmsInvitationDetailsBinding
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import labels.label
import theme.Resource
import timber.log.Timber
import visitors.VisitorCard

@AndroidEntryPoint
class VmsInvitationDetailsFragment : Hilt_VmsInvitationDetailsFragment(R.layout.fragment_vms_invitation_details) {

    val viewModel: VmsInvitationDetailsViewModel by viewModels()
    private val binding by viewBinding(FragmentVmsInvitationDetailsBinding::bind)

    companion object {
        private const val EXTRA_INVITE = "invite"
        private const val EXTRA_SETTINGS = "settings"

        // The bundle keys here must match the ones read in onViewCreated. Both values are stored
        // as Parcelables, and if either is absent the screen closes as soon as its view is
        // created.
        fun create(invite: Invite, visitorSettings: VisitorSettings) = VmsInvitationDetailsFragment().apply {
            arguments = bundleOf(EXTRA_INVITE to invite, EXTRA_SETTINGS to visitorSettings)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the lifecycle owner here, not its view, so the observer is added
        // once per fragment instance. Because LiveData keeps its latest value, a new instance of
        // the fragment receives a result that was already held, such as Success, as soon as it
        // starts.
        viewModel.cancelResult.observe(this, ::handleCancellation)
    }

    /**
     * Loading shows progress. Success hides it and leaves the screen instead of refreshing it.
     * Failure hides it, logs the error and shows an error dialog.
     */
    private fun handleCancellation(resource: Resource<String>) {
        when (resource) {
            is Resource.Loading -> showLoading()
            is Resource.Success -> {
                hideLoading()
                onBackPressed()
            }
            is Resource.Failure -> {
                hideLoading()
                Timber.e(resource.throwable)
                // This dialog gets only one action and no listener, so its button only closes it
                // and the user stays on the details screen.
                CbreModalDialog.createCustom(
                    title = getStringFromResourceWrapper(R.string.common_something_went_wrong),
                    message = SpannableString(getStringFromResourceWrapper(R.string.common_failed_request)),
                    imageDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_visitor_card_error),
                    ctaA = getStringFromResourceWrapper(R.string.common_close),
                ).show(parentFragmentManager, null)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without both arguments there is nothing to show
        val visitorSettings = arguments?.getParcelable<VisitorSettings>(EXTRA_SETTINGS) ?: run { onBackPressed(); return }
        val invite = arguments?.getParcelable<Invite>(EXTRA_INVITE) ?: run { onBackPressed(); return }

        with(binding) {
            imageHeader.setHeaderImageUrl(visitorSettings.buildingName, null, imageUrl = visitorSettings.imageUrl)
            imageHeader.setTextSize(AdjustableImageHeaderView.ImageHeaderTextSize.BIG)

            // The status may be null. The label text is still computed from it, but the label is
            // hidden when there is no status.
            val status = invite.status
            statusLabel.text = status.label(resourceWrapper)
            statusLabel.isVisible = status != null
            referenceLabel.text = getStringFromResourceWrapper(R.string.vms_reference_number, invite.id.toString())

            startTimeRow.setup(
                label = getStringFromResourceWrapper(R.string.vms_start_time),
                value = "${invite.startDate}, ${invite.startTime}",
                iconRes = R.drawable.ic_start_time,
            )

            endTimeRow.setup(
                label = getStringFromResourceWrapper(R.string.vms_end_time),
                value = "${invite.endDate}, ${invite.endTime}",
                iconRes = R.drawable.ic_end_time,
            )

            val visitType = invite.visitType.label(resourceWrapper)
            // The visitor count picks the plural form and also fills the format argument, so three
            // visitors select the plural form with 3 inserted.
            val visitors = resourceWrapper.getQuantityString(R.plurals.vms_num_visitors, invite.visitors.size, invite.visitors.size)

            // The arguments are positional: the visit type is the label, the visitor count is the
            // value, and the user icon follows.
            visitTypeRow.setup(visitType, visitors, R.drawable.ic_user)

            floorAccessRow.setup(
                label = getStringFromResourceWrapper(R.string.vms_floor_number),
                value = invite.floors.joinToString { it.label },
                iconRes = R.drawable.ic_floor_access,
            )

            // Cards are numbered from 1 and appended after the container's existing children. They
            // can be edited only while the invite is ACTIVE.
            invite.visitors.forEachIndexed { index, visitor ->
                val visitorView = VisitorCard(requireContext())
                visitorView.setVisitor(position = index + 1, visitor = visitor, isEditable = invite.status == InvitationStatus.ACTIVE)
                contentContainer.addView(visitorView)
            }

            cancelButton.buttonView.applyStyle(ButtonStyle.DESTRUCTIVE)
            // The button shows only for an ACTIVE invite that the server also marks as
            // cancellable.
            cancelButton.isVisible = invite.status == InvitationStatus.ACTIVE && invite.canCancel
            cancelButton.setOnClickListener {
                // The dates are compared as values. When they differ, a multi-day message shows
                // both dates; when they are equal, a message pluralised by the visitor count shows
                // the single start date.
                val message = if (invite.startDate != invite.endDate) {
                    getStringFromResourceWrapper(R.string.vms_cancellation_multi_day, invite.startDate, invite.endDate)
                } else {
                    resourceWrapper.getQuantityString(R.plurals.vms_cancellation, invite.visitors.size, invite.visitors.size, invite.startDate)
                }

                CbreModalDialog.createCustom(
                    title = getStringFromResourceWrapper(R.string.vms_cancel_invite),
                    message = SpannableString(message),
                    imageDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_visitor_card_error),
                    ctaA = getStringFromResourceWrapper(R.string.vms_cancel_invite),
                    ctaB = getStringFromResourceWrapper(R.string.vms_keep_invite),
                    bCtaAsButton = true,
                    listener = object : CbreModalDialog.ModalListener {
                        // This listener overrides only onCtaClick, which starts the cancellation.
                        // The result reaches handleCancellation through cancelResult, not through
                        // this dialog.
                        override fun onCtaClick() = viewModel.cancelInvite(invite.id)
                    },
                ).show(parentFragmentManager, null)
            }
        }
    }
}
