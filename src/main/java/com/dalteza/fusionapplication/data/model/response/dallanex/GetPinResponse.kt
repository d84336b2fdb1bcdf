/*
 * Answer to a PIN request: success, false when absent.
 */
package com.dalteza.fusionapplication.data.model.response.dallanex

import com.google.gson.annotations.SerializedName

data class GetPinResponse(@SerializedName("success") val success: Boolean = false)
