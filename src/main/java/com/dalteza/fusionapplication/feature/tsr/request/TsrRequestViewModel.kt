/*
 * Submits a request or issue report for the current building through the repository, and publishes
 * its progress on result as Loading, then either Success with a confirmation screen model or
 * Failure. A caller can set successHeading before calling submitRequest. The launched coroutine
 * posts the outcome, and buildSuccessScreen builds the confirmation content from string resources
 * and the id the server returns.
 */
package com.dalteza.fusionapplication.feature.tsr.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.tsr.Tenant
import com.dalteza.fusionapplication.data.repository.TsrRepository
import com.matter.uncommons.R
import kotlinx.coroutines.launch
import theme.Resource

class TsrRequestViewModel(
    val repository: TsrRepository,
    val buildingDataModel: BuildingDataModel,
    private val resources: ResourceProvider
) : ViewModel() {

    /**
     * Kept private and mutable so only this class posts states, while observers get the read-only
     * result view.
     */
    private var resultData = MutableLiveData<Resource<ConfirmationScreenModel>>()
    val result: LiveData<Resource<ConfirmationScreenModel>>
        get() = resultData
    /**
     * Optional heading override, read only when a success screen is built; when null the default
     * heading string is used, so it must be set before the submission completes to take effect.
     */
    var successHeading: String? = null

    /**
     * The chosen heading is used twice, as toolbar text and as the format argument of the dismiss
     * button text, so an override changes both.
     */
    private fun buildSuccessScreen(confirmationId: String): ConfirmationScreenModel {
        val heading = successHeading
            ?: resources.getString(R.string.tsr_success_heading)

        return ConfirmationScreenModel(
            image = R.drawable.ic_tsr_building_success,
            toolbarText = heading,
            titleText = resources.getString(R.string.tsr_success_title),
            subTitleText = confirmationId,
            subTitleColor = R.color.status_complete,
            promptText = resources.getString(R.string.tsr_success_prompt),
            ctaBtnText = resources.getString(R.string.tsr_success_cta),
            dismissBtnText = resources.getFormattedString(R.string.tsr_success_dismiss, heading)
        )
    }

    /**
     * Each call launches its own coroutine and earlier ones are not cancelled, so with overlapping
     * calls whichever finishes last sets the final value.
     */
    fun submitRequest(
        integration: String,
        tenant: Tenant,
        categoryId: String,
        subCategoryId: String,
        description: String?,
        isRequest: Boolean,
        isPriority: Boolean,
        photo: String
    ) {
        // Set before launching, so observers see Loading before any result; LiveData's value
        // setter must run on the main thread.
        resultData.value = Resource.Loading()
        viewModelScope.launch {
            // Flags become the repository's string values: isRequest true sends "request", false
            // sends "issue"; isPriority true sends "1", false sends "0"; a null description is
            // sent as an empty string.
            val result = repository.submitTsr(
                buildingDataModel.buildingID,
                integration,
                tenant.name,
                tenant.id,
                categoryId,
                subCategoryId,
                description ?: "",
                if (isRequest) "request" else "issue",
                if (isPriority) "1" else "0",
                photo
            )

            // Failure keeps only the reason's message, wrapped in a new Throwable; success puts
            // the returned id in the confirmation screen's subtitle.
            resultData.value = when (result) {
                is HostApi.ApiResult.Failure -> Resource.Failure(Throwable(result.reason.message))
                is HostApi.ApiResult.Success -> Resource.Success(buildSuccessScreen(result.value.id))
            }
        }
    }
}
