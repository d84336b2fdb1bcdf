/*
 * Answer to a PIN check: valid, false when absent.
 */
package com.dalteza.fusionapplication.data.model.response.dallanex

import com.google.gson.annotations.SerializedName

data class ValidatePINResponse(@SerializedName("valid") val valid: Boolean = false)
