/*
 * confirm sets Loading, builds a SetServiceRequest from the user's details, and sends it through
 * the repository. The callback maps the answer to Success or Failure on the same LiveData that the
 * fragment observes. bookedAt only formats a time and touches no state. Because the callbacks use
 * setValue, which LiveData accepts only on the main thread, they have to arrive there.
 */
package com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.UserModel
import com.dalteza.fusionapplication.data.model.request.concierge.SetServiceRequest
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.qrscan.SetServiceResponse
import com.dalteza.fusionapplication.data.repository.ConciergeRepository
import com.matter.uncommons.R
import theme.ApiError
import theme.Resource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Confirms a concierge loan whose item code was scanned: the service is booked for the user
 * (setService), and the answer's message and collection code are shown with the time of booking.
 */
class ScanConfirmationViewModel(
    private val repository: ConciergeRepository,
    private val dateFormats: DateFormats?,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {

    /**
     * This is kept private so only confirm changes the state, and the screen reads it through the
     * read-only confirmation.
     */
    private val state = MutableLiveData<Resource<SetServiceResponse>>()
    val confirmation: LiveData<Resource<SetServiceResponse>> get() = state

    fun confirm(serviceId: String, user: UserModel?) {
        // Loading is posted before the request goes out, so the progress view shows at once.
        state.value = Resource.Loading()
        val request = SetServiceRequest().apply {
            this.serviceId = serviceId
            // listOfNotNull drops missing parts: first name "Ana" with no last name gives "Ana",
            // and no user at all gives an empty name rather than the text "null".
            customName = listOfNotNull(user?.firstName, user?.lastName).joinToString(" ")
            emailAddress = user?.emailAddress
            customerMobile = user?.mobileNumber
            captureFields = emptyList<Any>()
        }
        repository.setService(request, object : ResponseCallback<SetServiceResponse> {
            override fun onSuccess(data: SetServiceResponse?) {
                // A success with no body counts as a failure with the generic error text, so
                // Success always carries data.
                state.value = if (data != null) Resource.Success(data)
                else Resource.Failure(Throwable(resourceProvider.getString(R.string.error)))
            }

            override fun onError(errorResponse: ApiError) {
                // The server's error message becomes the Throwable's message, and the fragment
                // shows that message.
                state.value = Resource.Failure(Throwable(errorResponse.message))
            }
        })
    }

    /** The time of booking in the building's date format (yyyy-MM-dd when it has none). */
    fun bookedAt(date: Date = Date()): String {
        // A null or blank building format falls back to yyyy-MM-dd, and the time is then appended:
        // "dd/MM/yyyy" becomes "dd/MM/yyyy HH:mm".
        val pattern = dateFormats?.date?.takeIf { it.isNotBlank() } ?: "yyyy-MM-dd"
        // SimpleDateFormat throws on an invalid pattern. runCatching catches that and formats with
        // the fixed pattern in Locale.US instead.
        return runCatching { SimpleDateFormat("$pattern HH:mm", Locale.getDefault()).format(date) }
            .getOrElse { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date) }
    }
}
