/*
 * Fetches the PIN status from DallanexRepository and reports the outcome to one registered
 * listener, either onPinResetFailed with the error text or onPinResetResult with the response's
 * success flag. The listener must be set through setListener before fetchPinStatus, and
 * ResetPinPresenter does this in its constructor; with no listener set, results are dropped.
 */
package com.dalteza.fusionapplication.feature.dallanex.reset_pin

import com.dalteza.fusionapplication.common.base.BaseInteractor
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.dallanex.GetPinResponse
import com.dalteza.fusionapplication.data.repository.DallanexRepository
import theme.ApiError

internal class ResetPinInteractor(private val repository: DallanexRepository) : BaseInteractor() {
    private var listener: ResetPinListener? = null

    fun fetchPinStatus() {
        repository.fetchPin(object : ResponseCallback<GetPinResponse> {
            override fun onError(errorResponse: ApiError) {
                val errorMessage = errorResponse.errorMessage
                // An error without a message is reported with an empty message.
                listener?.onPinResetFailed(errorMessage ?: "")
            }

            override fun onSuccess(
                response: GetPinResponse?
            ) {
                // If the response is null or no listener is set, this ends without calling either
                // listener method.
                if (listener != null && response != null) {
                    listener?.onPinResetResult(response.success)
                }
            }
        })
    }

    fun setListener(listener: ResetPinListener) {
        this.listener = listener
    }

    interface ResetPinListener {
        fun onPinResetFailed(error: String)
        fun onPinResetResult(success: Boolean)
    }
}
