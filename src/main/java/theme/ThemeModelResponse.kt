/*
 * Gson envelope for a theme response. The JSON keys status, msg and data map to these fields, and
 * data may be null.
 */
package theme

import com.dalteza.fusionapplication.data.model.ThemeModelResponseData
import com.google.gson.annotations.SerializedName

data class ThemeModelResponse(
    @SerializedName("status")
    var status: String,

    @SerializedName("msg")
    var message: String,

    @SerializedName("data")
    var data: ThemeModelResponseData?
)
