/*
 * Reads the bay from its arguments and fills in an earlier request's values if one was passed. On
 * submit it collects the form, checks it and hands it to LoadingBayRequestViewModel.book.
 * handleResult follows the booking with a spinner while Loading. Success shows the server's
 * message as a toast and steps back off the screen, while Failure shows the error and leaves the
 * form as it is.
 */
package com.dalteza.fusionapplication.feature.loadingbay.request

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequest
import com.dalteza.fusionapplication.data.model.response.loadingbay.LoadingBayResponse
import com.matter.uncommons.R
import dagger.hilt.android.AndroidEntryPoint
import theme.Resource

/**
 * A new request for a loading bay: floor, suite, date and start time, delivery company, vehicle
 * and comments. Opened again from an earlier request, it starts with that request's company and
 * comments.
 */
@AndroidEntryPoint
class LoadingBayRequestFragment : Hilt_LoadingBayRequestFragment(R.layout.fragment_loading_bay_request) {

    private val viewModel: LoadingBayRequestViewModel by viewModels()
    private lateinit var bay: LoadingBayResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Precondition: the fragment is built through create or newInstance; without ARG_BAY the
        // non-null cast throws.
        bay = requireArguments().getSerializable(ARG_BAY) as LoadingBayResponse
        viewModel.result.observe(this, ::handleResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cbreToolbar?.setTitle(getStringFromResourceWrapper(R.string.loading_bay_request_title, bay.name.orEmpty()))
        (arguments?.getSerializable(ARG_REQUEST) as BayRequest?)?.let { earlier ->
            view.findViewById<EditText>(R.id.companyInput)!!.setText(earlier.driver)
            // With an earlier request, companyInput gets its driver value and commentsInput its
            // comments; every other field starts empty.
            view.findViewById<EditText>(R.id.commentsInput)!!.setText(earlier.comments)
        }
        view.findViewById<View>(R.id.submitButton)!!.setOnClickListener { submit() }
    }

    private fun submit() {
        val view = requireView()
        // The order of this list fixes the indexes passed to book below: 0 floor, 1 suite, 2
        // access date, 3 company, 4 vehicle type, 5 registration, 6 start time. Each value is
        // trimmed, so "  4 " is sent as "4".
        val fields = listOf(
            R.id.floorInput, R.id.suiteInput, R.id.accessDateInput, R.id.companyInput,
            R.id.vehicleTypeInput, R.id.registrationInput, R.id.startTimeInput
        ).map { view.findViewById<EditText>(it)!!.text.toString().trim() }
        // Because of the trim, a field of spaces only counts as empty; comments are optional and
        // sent untrimmed.
        if (fields.any { it.isEmpty() }) {
            showError(R.string.loading_bay_missing_fields)
            return
        }
        val comments = view.findViewById<EditText>(R.id.commentsInput)!!.text.toString()
        // buildingID must parse as an Int, or toInt throws NumberFormatException.
        val buildingId = cbreConfig.building.buildingID.toInt()
        viewModel.book(bay.id, buildingId, fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], comments)
    }

    private fun handleResult(result: Resource<String?>) {
        when (result) {
            is Resource.Loading -> showLoading()
            is Resource.Success -> {
                hideLoading()
                result.data?.let { showShortToast(it) }
                onBackPressed()
            }
            is Resource.Failure -> {
                hideLoading()
                showError(result.throwable?.message ?: getStringFromResourceWrapper(R.string.common_something_went_wrong))
            }
        }
    }

    companion object {
        private const val ARG_BAY = "bay"
        private const val ARG_REQUEST = "request"

        fun create(bay: LoadingBayResponse) = newInstance(bay, null)

        @JvmStatic
        fun newInstance(bay: LoadingBayResponse, request: BayRequest?) = LoadingBayRequestFragment().apply {
            arguments = bundleOf(ARG_BAY to bay, ARG_REQUEST to request)
        }
    }
}
