/*
 * Holds the cancel, load and unlock state of a booked space as three LiveData streams, each filled
 * from a repository callback. cancelSpace and unlockDoor post Loading before calling the
 * repository and then Success or Failure; loadSpace posts only the outcome. Assigning value must
 * happen on the main thread, so these callbacks have to arrive there.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookedspace

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.request.sharedspace.CancelSpaceRequest
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookedSpacesResponse
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository
import com.dalteza.fusionapplication.feature.sharedspace.bookings.BookedSpaceItem
import theme.ApiError
import theme.Resource

class BookedSpaceViewModel(private val repository: SharedSpaceRepository): ViewModel() {
    /**
     * Each private mutable stream is exposed through a read-only getter, so only this class can
     * post states.
     */
    private val cancelState = MutableLiveData<Resource<Unit>>()
    val getCancelState: LiveData<Resource<Unit>>
        get() = cancelState

    private val spaceState = MutableLiveData<Resource<BookedSpaceItem>>()
    val getSpaceState: LiveData<Resource<BookedSpaceItem>>
        get() = spaceState

    private val unlockState = MutableLiveData<Resource<Unit>>()
    val getUnlockState: LiveData<Resource<Unit>>
        get() = unlockState

    fun cancelSpace(bookingId: String) {
        cancelState.value = Resource.Loading()
        repository.cancelSpace(
            CancelSpaceRequest(bookingId),
            object: ResponseCallback<Any> {
                override fun onError(errorResponse: ApiError) {
                    // The ApiError message is wrapped in a Throwable, and that message is what the
                    // fragment shows.
                    cancelState.value = Resource.Failure(Throwable(errorResponse.message))
                }
                override fun onSuccess(response: Any?) {
                    // The response body is ignored; any successful reply counts as cancelled.
                    cancelState.value = Resource.Success(Unit)
                }
            }
        )
    }

    fun loadSpace(bookId: String) {
        // Fetches every booked space, then keeps only the one whose bookId matches.
        repository.getBookedSpaces(object: ResponseCallback<BookedSpacesResponse>{
            override fun onError(errorResponse: ApiError) {
                spaceState.value = Resource.Failure(Throwable(errorResponse.message))
            }
            override fun onSuccess(response: BookedSpacesResponse?) {
                // If the response is null or no item matches, nothing is posted.
                response?.mapToBookedSpaceItemList()?.find { it.bookId == bookId }?.let {
                    spaceState.value = Resource.Success(it)
                }
            }
        })
    }

    fun unlockDoor(bookId: String) {
        unlockState.value = Resource.Loading()
        repository.unlockSpace(bookId,
            object : ResponseCallback<Any> {
                override fun onError(errorResponse: ApiError) {
                    unlockState.value = Resource.Failure(Throwable(errorResponse.message))
                }
                override fun onSuccess(response: Any?) {
                    // As with cancelling, any successful reply counts as unlocked, whatever the
                    // body holds.
                    unlockState.value = Resource.Success(Unit)
                }
            }
        )
    }
}
