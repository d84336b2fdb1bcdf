/*
 * Gson-mapped response carrying the Openpath mobile token, which may be null.
 */
package com.dalteza.fusionapplication.feature.openpath

import com.google.gson.annotations.SerializedName

data class OpenpathMobileTokenResponse(
    @SerializedName("token") val token: String?
)
