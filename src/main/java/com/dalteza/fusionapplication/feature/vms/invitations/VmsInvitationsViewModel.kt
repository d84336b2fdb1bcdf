/*
 * Two chained calls feed one LiveData: refresh posts Loading and loads the visitor settings, and
 * only on success loads the invitations. An error at either step ends in Failure carrying the API
 * error's message.
 */
package com.dalteza.fusionapplication.feature.vms.invitations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.vms.InvitationsResponse
import com.dalteza.fusionapplication.data.model.response.vms.Invite
import com.dalteza.fusionapplication.data.model.response.vms.VisitorSettings
import com.dalteza.fusionapplication.data.repository.VisitorRepository
import theme.ApiError
import theme.Resource

/**
 * The user's invitations and the building's visitor settings, loaded together: the settings first,
 * then the invitations.
 */
class VmsInvitationsViewModel(
    private val repository: VisitorRepository,
    private val resources: ResourceProvider
) : ViewModel() {

    private val _invites = MutableLiveData<Resource<List<Invite>>>()
    val invites: LiveData<Resource<List<Invite>>> get() = _invites

    /**
     * Replaced on each successful settings load, possibly with null. A failed load keeps the
     * previous value.
     */
    var visitorSettings: VisitorSettings? = null
        private set

    fun refresh() {
        _invites.value = Resource.Loading()
        repository.getVisitorSettings(object : ResponseCallback<VisitorSettings> {
            override fun onSuccess(data: VisitorSettings?) {
                visitorSettings = data
                // Invitations load only after settings arrive, so a Success state is posted only
                // once the settings of the same refresh are stored.
                loadInvites()
            }

            override fun onError(errorResponse: ApiError) {
                _invites.value = Resource.Failure(Throwable(errorResponse.message))
            }
        })
    }

    private fun loadInvites() {
        repository.getInvites(object : ResponseCallback<InvitationsResponse> {
            override fun onSuccess(data: InvitationsResponse?) {
                // A null response or a null invites list becomes an empty list, which the screen
                // shows as its empty state.
                _invites.value = Resource.Success(data?.invites.orEmpty())
            }

            override fun onError(errorResponse: ApiError) {
                _invites.value = Resource.Failure(Throwable(errorResponse.message))
            }
        })
    }
}
