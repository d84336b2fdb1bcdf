/*
 * Loads the request groups of the current building for an integration, turns them into list items
 * and publishes Loading, Success or Failure on groupsResult. Each item carries a click callback
 * that finds the tapped group in the same response and posts its jobs on the separate jobs stream,
 * which the screen observes to open the job list. fetchTsrs can be called repeatedly, and a silent
 * call skips the Loading state.
 */
package com.dalteza.fusionapplication.feature.tsr.requestgroups

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.tsr.Job
import com.dalteza.fusionapplication.data.model.response.tsr.TsrRequestsResponse
import com.dalteza.fusionapplication.data.repository.TsrRepository
import com.dalteza.fusionapplication.feature.tsr.requestgroups.model.TsrRequestGroupAdapterItem
import com.matter.uncommons.R
import kotlinx.coroutines.launch
import theme.Resource

class TsrRequestGroupsViewModel(
    val repository: TsrRepository,
    val buildingDataModel: BuildingDataModel,
    dateFormats: DateFormats,
    val resources: ResourceProvider
) : ViewModel() {

    private var groupsResultData = MutableLiveData<Resource<List<TsrRequestGroupAdapterItem>>>()
    val groupsResult: LiveData<Resource<List<TsrRequestGroupAdapterItem>>>
        get() = groupsResultData

    private var jobsData = MutableLiveData<List<Job>>()
    val jobs: LiveData<List<Job>>
        get() = jobsData

    /**
     * The group name serves as both item id and lookup key, and count is the group's job total, so
     * a group with 3 jobs shows 3. The callback closes over this response, so a tap resolves
     * against the data that built the list. first throws NoSuchElementException when no group has
     * that name, and with duplicate names the first match supplies the jobs.
     */
    private fun mapGroups(response: TsrRequestsResponse): List<TsrRequestGroupAdapterItem> {
        return response.tsrGroups.map { group ->
            TsrRequestGroupAdapterItem(
                itemId = group.group,
                title = resources.getFormattedString(R.string.tsr_requests, group.group),
                count = group.jobs.size,
                onClick = { groupName ->
                    val selectedGroup = response.tsrGroups.first { it.group == groupName }
                    jobsData.value = selectedGroup.jobs
                }
            )
        }
    }

    /**
     * The silent flag only suppresses the Loading emission; the result still replaces groupsResult
     * either way.
     */
    fun fetchTsrs(integration: String, silent: Boolean = false) {
        if (!silent) groupsResultData.value = Resource.Loading()

        viewModelScope.launch {
            groupsResultData.value = when (val result = repository.fetchTsrRequests(
                targetId = buildingDataModel.buildingID,
                integration = integration
            )) {
                is HostApi.ApiResult.Failure -> {
                    // Only the failure reason's message is kept, wrapped in a new Throwable for
                    // the screen.
                    Resource.Failure(
                        Throwable(result.reason.message)
                    )
                }
                is HostApi.ApiResult.Success -> {
                    // An empty group list is reported as a failure so the empty state is shown
                    if (result.value.tsrGroups.isNotEmpty()) {
                        Resource.Success(mapGroups(result.value))
                    } else {
                        // A Throwable with no message, so the screen shows its empty state and
                        // passes a null message to its error display.
                        Resource.Failure(Throwable())
                    }
                }
            }
        }
    }
}
