package floor

import com.google.gson.annotations.SerializedName

/** A floor of the building. */
data class Floor(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null
)
