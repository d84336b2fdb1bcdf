/*
 * Declares a suspending fetch of QR access codes, with a flag that adds a refresh request.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.mobileaccess.QrAccessCodesResponse
import theme.ApiError

interface QrAccessCodesRepository {
    suspend fun fetchQrAccessCodes(refresh: Boolean): HostApi.ApiResult<QrAccessCodesResponse, ApiError>
}
