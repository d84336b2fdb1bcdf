/*
 * Lists invitations from VmsInvitationsViewModel and reacts to its states. A refresh starts on
 * each view creation, on a swipe, and when the request screen posts RESULT_INVITE_SENT.
 * handleState then sets the spinner, empty view, adapter or error. The create button and row taps
 * read visitorSettings from the view model and do nothing until settings have loaded.
 */
package com.dalteza.fusionapplication.feature.vms.invitations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.InvitationsBinding
import com.dalteza.fusionapplication.data.model.response.vms.Invite
import com.dalteza.fusionapplication.feature.vms.invitationdetails.VmsInvitationDetailsFragment
import com.dalteza.fusionapplication.feature.vms.request.VmsRequestFragment
import com.matter.uncommons.R
import dagger.hilt.android.AndroidEntryPoint
import labels.label
import theme.Resource
import timber.log.Timber

/**
 * The user's visitor invitations (menu visitor_management, destination VMS). A row opens its
 * details; the footer button opens a new invitation; pulling refreshes.
 */
@AndroidEntryPoint
class VmsInvitationListFragment : Hilt_VmsInvitationListFragment(R.layout.fragment_vms_invitations) {

    private val viewModel: VmsInvitationsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment as owner, not its view, so states can arrive while no view
        // exists, and handleState returns early then.
        viewModel.invites.observe(this, ::handleState)
        // A sent invitation from the request screen triggers a reload.
        setFragmentResultListener(VmsRequestFragment.RESULT_INVITE_SENT) { _, _ -> viewModel.refresh() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = InvitationsBinding.bind(view)
        // A missing or null title argument falls back to the default title string.
        cbreToolbar?.setTitle(arguments?.getString(ARG_TITLE) ?: getStringFromResourceWrapper(R.string.vms_title))
        binding.invitationsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        binding.createNewButton.text = getStringFromResourceWrapper(R.string.vms_create_new)
        binding.createNewButton.buttonView.setOnClickListener {
            // visitorSettings is null until a settings load succeeds, so tapping before then opens
            // nothing.
            viewModel.visitorSettings?.let { VmsRequestFragment.newInstance(it).display(requireActivity()) }
        }
        viewModel.refresh()
    }

    private fun handleState(state: Resource<List<Invite>>) {
        val binding = view?.let { InvitationsBinding.bind(it) } ?: return
        // Only Loading keeps the refresh indicator on; success and failure both clear it.
        binding.swipeRefresh.isRefreshing = state is Resource.Loading
        when (state) {
            is Resource.Loading -> Unit
            is Resource.Success -> {
                // An empty list shows the empty state and still gets an empty adapter, which
                // clears rows from an earlier load.
                binding.emptyStateView.visibility = if (state.data.isEmpty()) View.VISIBLE else View.GONE
                if (state.data.isEmpty()) {
                    binding.emptyStateView.update(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_visitor_card_error),
                        getStringFromResourceWrapper(R.string.vms_empty_title),
                        getStringFromResourceWrapper(R.string.vms_empty_subtitle)
                    )
                }
                binding.invitationsRecyclerView.adapter = InvitationAdapter(state.data)
            }
            is Resource.Failure -> {
                Timber.e(state.throwable)
                // The throwable's message is shown when present, otherwise the generic error
                // string. Rows from the last success stay on screen.
                showError(state.throwable?.message ?: getStringFromResourceWrapper(R.string.common_something_went_wrong))
            }
        }
    }

    private fun open(invite: Invite) {
        val settings = viewModel.visitorSettings ?: return
        VmsInvitationDetailsFragment.create(invite, settings).display(requireActivity())
    }

    private inner class InvitationAdapter(private val invites: List<Invite>) :
        RecyclerView.Adapter<InvitationAdapter.Holder>() {

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * !! fails when the row layout lacks this id.
             */
            val title: TextView = view.findViewById(R.id.invitationTitle)!!
            val dates: TextView = view.findViewById(R.id.invitationDates)!!
            val status: TextView = view.findViewById(R.id.invitationStatus)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_vms_invitation, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val invite = invites[position]
            // For id 42 the title is the reference string formatted with "42", then a middle dot,
            // then the visit type's label.
            holder.title.text = getStringFromResourceWrapper(R.string.vms_reference_number, invite.id.toString()) +
                " · " + invite.visitType.label(resourceWrapper)
            // Start date and time, an en dash, then end date and time.
            holder.dates.text = "${invite.startDate}, ${invite.startTime} – ${invite.endDate}, ${invite.endTime}"
            holder.status.text = invite.status.label(resourceWrapper)
            holder.itemView.setOnClickListener { open(invite) }
        }

        override fun getItemCount() = invites.size
    }

    companion object {
        private const val ARG_TITLE = "title"

        /**
         * JvmStatic lets Java callers use newInstance without the Companion qualifier.
         */
        @JvmStatic
        fun newInstance(title: String?) = VmsInvitationListFragment().apply { arguments = bundleOf(ARG_TITLE to title) }
    }
}
