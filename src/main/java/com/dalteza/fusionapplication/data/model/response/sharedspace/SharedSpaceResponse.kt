package com.dalteza.fusionapplication.data.model.response.sharedspace

import com.dalteza.fusionapplication.data.model.response.Category
import com.google.gson.annotations.SerializedName

/** The spaces answer (getSpaces, getSpace): the spaces, and the features and categories to filter by. */
class SharedSpaceResponse(
    @SerializedName("spaces") @JvmField val spaces: List<SharedSpace>? = null,
    @SerializedName("features") @JvmField val features: List<SharedSpaceFeature>? = null,
    @SerializedName("categories") @JvmField val categories: List<Category>? = null,
) {
    /** The space a getSpace answer is about: its first, or null when it has none. */
    fun getSharedSpaceWithId(): SharedSpace? = spaces?.firstOrNull()
}
