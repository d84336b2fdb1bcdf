/*
 * Lists the Jobs passed in its arguments as rows of a RecyclerView, with a title taken from the
 * first job's group. onViewCreated reads the list back from the Bundle, maps each Job to a
 * TsrRequestAdapterItem through toAdapterItem, and hands the rows to the list. Each row's click
 * handler is an OnJobClick that holds its own Job and opens a TsrRequestInfoDialog for it.
 */
package com.dalteza.fusionapplication.feature.tsr.requests

import androidx.core.os.bundleOf
import android.os.Bundle
import android.view.View
import app.binding.FragmentTsrRequestsBinding
import extensions.setItemDecoration
import app.text.setItems
import com.dalteza.fusionapplication.customview.HeaderWithIconView
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.data.model.response.tsr.Job
import com.dalteza.fusionapplication.feature.tsr.requests.model.TsrRequestAdapterItem
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TsrRequestsFragment :
    Hilt_TsrRequestsFragment(R.layout.fragment_tsr_requests) {
    companion object {
        fun newInstance(requests: List<Job>) = TsrRequestsFragment().apply {
            arguments = bundleOf("requests" to requests)
        }
    }

    private val binding by viewBinding(FragmentTsrRequestsBinding::bind)

    private lateinit var requests: List<Job>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = requireArguments()
        if (!args.containsKey("requests")) {
            throw IllegalArgumentException("Bundle has no key requests")
        }
        // as? can check only that the value is a List; element types are erased at runtime, so the
        // items are not checked to be Jobs here.
        requests = args.get("requests") as? List<Job>
            ?: throw IllegalStateException("Wrong type found in Bundle for key requests")

        // The title uses the first job's tsrGroup, so an empty list makes first() throw
        // NoSuchElementException.
        binding.toolbar.setTitle(
            getStringFromResourceWrapper(R.string.tsr_requests, requests.first().tsr.tsrGroup))

        binding.tsrRecyclerView.apply {
            setItemDecoration(SpaceItemDecoration())
            // One row per job, in the order of the list.
            setItems(requests.map { it.toAdapterItem() })
        }
    }

    /**
     * forceSeeMoreOn is on whenever an image URL is present, so the row offers the dialog where that
     * image is shown.
     */
    private fun Job.toAdapterItem() = TsrRequestAdapterItem(
        itemId = tsr.tsrId,
        title = getStringFromResourceWrapper(
            R.string.tsr_request_title,
            tsr.fault,
            tsr.category
        ),
        type = tsr.type,
        location = HeaderWithIconView.HeaderWithIconModel(
            iconSrc = R.drawable.ic_location_pin,
            subtitle = tsr.suite
        ),
        date = HeaderWithIconView.HeaderWithIconModel(
            iconSrc = R.drawable.ic_calendar_check,
            subtitle = tsr.tsrStatusLastUpdated
        ),
        submitter = HeaderWithIconView.HeaderWithIconModel(
            iconSrc = R.drawable.ic_profile_single,
            subtitle = getStringFromResourceWrapper(
                R.string.tsr_submitted_by,
                tsr.requestedBy
            )
        ),
        details = tsr.jobDetail,
        seeMore = getStringFromResourceWrapper(R.string.tsr_see_more),
        forceSeeMoreOn = !tsr.photo.isBlank(),
        onClick = OnJobClick(
            job = this,
            fragment = this@TsrRequestsFragment
        )
    )

    /**
     * Implements the row's click callback as a class that holds the Job to show and the fragment
     * whose parentFragmentManager hosts the dialog.
     */
    private class OnJobClick(
        private val job: Job,
        private val fragment: TsrRequestsFragment
    ) : Function1<String?, Unit> {

        override fun invoke(value: String?) = showRequestDialog(value)

        // The String argument is not used; the dialog always shows the Job captured when this
        // handler was built.
        private fun showRequestDialog(requestGroupId: String?) {
            TsrRequestInfoDialog
                .newInstance(
                    request = job,
                )
                .show(fragment.parentFragmentManager, null)
        }
    }
}
