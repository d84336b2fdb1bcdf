/*
 * Declares two ways to fetch taxis: one reports through a callback as a CBREList, and one suspends
 * and returns a plain List in HostApi's result type.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.CBREList
import com.dalteza.fusionapplication.data.model.response.taxi.TaxiDataModel
import theme.ApiError

interface TaxiRepository {
    fun fetchTaxis(listener: ResponseCallback<CBREList<TaxiDataModel>>)
    suspend fun fetchTaxisAsync(): HostApi.ApiResult<List<TaxiDataModel>, ApiError>
}
