package com.dalteza.fusionapplication.data.model.response.sharedspace

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A feature a space can have (a screen, a whiteboard ...), by which the browse list is filtered. */
data class SharedSpaceFeature(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
) : Serializable
