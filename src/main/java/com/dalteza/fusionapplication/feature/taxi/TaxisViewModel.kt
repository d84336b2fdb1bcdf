/*
 * Loads taxi stands from TaxiRepository, converts each TaxiDataModel into a TaxiStandAdapterItem,
 * and publishes the outcome as a Resource through taxiStands. The mutable LiveData fields are
 * private and only exposed read-only, so only this class writes them. Each item's onClick writes
 * its stand's stream URL into navigationUrl, which TaxisFragment turns into a web view screen. The
 * fetch runs on viewModelScope, so a request still in flight is cancelled when the view model is
 * cleared.
 */
package com.dalteza.fusionapplication.feature.taxi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi.ApiResult
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.taxi.TaxiDataModel
import com.dalteza.fusionapplication.data.repository.TaxiRepository
import com.dalteza.fusionapplication.feature.taxi.model.StationStatus
import com.dalteza.fusionapplication.feature.taxi.model.TaxiStandAdapterItem
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.matter.uncommons.R
import kotlinx.coroutines.launch
import theme.Resource
import java.util.Date

/**
 * The ViewModel used for the [TaxisFragment] screen.
 */
class TaxisViewModel(
    val repository: TaxiRepository,
    private val resources: ResourceProvider,
    private val dateFormats: DateFormats,
) : ViewModel() {
    private var _taxiStands = MutableLiveData<Resource<List<TaxiStandAdapterItem>>>()

    /** Emits the stream URL to open when a taxi stand is tapped. */
    private var _navigationUrl = MutableLiveData<String>()

    val taxiStands: LiveData<Resource<List<TaxiStandAdapterItem>>>
        get() = _taxiStands

    val navigationUrl: LiveData<String>
        get() = _navigationUrl

    /**
     * Fetches taxi stands from the repository.
     *
     * @param isRefresh when true, posts silently (no loading state) for pull-to-refresh.
     */
    fun fetchTaxiStands(isRefresh: Boolean = false) {
        // Set synchronously before the launch, so observers see Loading before any result.
        // Refreshes skip this step, and the previous Success stays shown.
        if (!isRefresh) _taxiStands.value = Resource.Loading()
        viewModelScope.launch {
            _taxiStands.value = when (val result = repository.fetchTaxisAsync()) {
                is ApiResult.Success -> {
                    // A null payload counts as a failure, while an empty list is a Success with no
                    // items.
                    val taxis = result.value?.map { it.toAdapterItem() }
                    // This Throwable carries no message, unlike the Failure branch below, which
                    // passes on the reason's message.
                    if (taxis != null) Resource.Success(taxis) else Resource.Failure(Throwable())
                }
                is ApiResult.Failure -> Resource.Failure(Throwable(result.reason.message))
            }
        }
    }

    /**
     * Status is checked before color: "out_of_service" or "road_closure" in any letter case gives
     * OFFLINE even when color is "green". Colors must match exactly, so "Green" or an unknown
     * color also falls through to OFFLINE.
     */
    private fun TaxiDataModel.toStationStatus(): StationStatus = when {
        status.equals("out_of_service", ignoreCase = true) -> StationStatus.OFFLINE
        status.equals("road_closure", ignoreCase = true) -> StationStatus.OFFLINE
        color == "yellow" -> StationStatus.BUSY
        color == "red" -> StationStatus.VERY_BUSY
        color == "green" -> StationStatus.IDLE
        else -> StationStatus.OFFLINE
    }

    /**
     * Only positive timestamps get an "updated at" label, and zero or negative gives null.
     * Date(timestamp) reads the value as milliseconds since the epoch.
     */
    private fun TaxiDataModel.toAdapterItem(): TaxiStandAdapterItem = TaxiStandAdapterItem(
        itemId = markerId,
        imageUrl = imageUrl,
        status = toStationStatus(),
        building = name,
        location = address,
        updatedAt = if (timestamp > 0) {
            val formatted = DateTimeUtil.convertToShortDateAndTime(Date(timestamp), dateFormats)
            resources.getString(R.string.taxi_updated_at, formatted)
        } else null,
        taxiCount = taxiCountDescription,
        peopleCount = peopleCountDescription,
        onClick = { _navigationUrl.value = streamUrl },
    )
}
