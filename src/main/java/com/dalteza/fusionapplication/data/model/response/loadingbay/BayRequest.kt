package com.dalteza.fusionapplication.data.model.response.loadingbay

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One loading bay request: the bay, its state, and the booking details the request screens show.
 * date is "yyyy-MM-dd" and time "HH:mm:ss"; timeRemainingToCancel is in minutes.
 */
data class BayRequest(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("loading_bay_id") val loadingBayId: Int = 0,
    @SerializedName("loading_bay") val loadingBay: LoadingBayResponse = LoadingBayResponse(),
    @SerializedName("status") val status: BayRequestStatus? = null,
    @SerializedName("type") val type: BayRequestType = BayRequestType(),
    @SerializedName("created_by") val createdBy: String = "",
    @SerializedName("time_remaining_to_cancel") val timeRemainingToCancel: Int = 0,
    @SerializedName("admin_note") val adminNote: String = "",
    @SerializedName("building") val building: String = "",
    @SerializedName("location") val location: String = "",
    @SerializedName("purpose") val purpose: String = "",
    @SerializedName("access_date") val date: String = "",
    @SerializedName("start_time") val time: String = "",
    @SerializedName("vehicle_info") val vehicleInfo: String = "",
    @SerializedName("driver") val driver: String = "",
    @SerializedName("comments") val comments: String? = null,
    @SerializedName("can_cancel") val canCancel: Boolean = false
) : Serializable
