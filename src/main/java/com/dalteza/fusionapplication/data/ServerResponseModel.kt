package com.dalteza.fusionapplication.data

import com.google.gson.annotations.SerializedName

/**
 * The server's envelope around every answer: status "success" or "error", a status code, the
 * message (sent as message or msg, or as errorMessage for errors) and the data itself.
 */
class ServerResponseModel<T> {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("statusCode")
    var statusCode: Int = 0

    @SerializedName("errorMessage")
    var errorMessage: String? = null

    @SerializedName(value = "message", alternate = ["msg"])
    var message: String? = null

    @SerializedName("data")
    var data: T? = null
}
