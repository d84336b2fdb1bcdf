package com.dalteza.fusionapplication.data.model.response.sharedspace

import com.dalteza.fusionapplication.data.model.response.Category
import com.dalteza.fusionapplication.feature.sharedspace.browsespace.BrowseSpaceItem
import com.google.gson.annotations.SerializedName

/** The spaces answer (getSpaces, getSpace): the spaces, and the features and categories to filter by. */
class SharedSpaceResponse(
    @SerializedName("spaces") @JvmField val spaces: List<SharedSpace>? = null,
    @SerializedName("features") @JvmField val features: List<SharedSpaceFeature>? = null,
    @SerializedName("categories") @JvmField val categories: List<Category>? = null,
) {
    /** The space a getSpace answer is about: its first, or null when it has none. */
    fun getSharedSpaceWithId(): SharedSpace? = spaces?.firstOrNull()?.also { it.knownFeatures = features }

    /** The browse rows, each space's fee given per its own block length. */
    fun mapToBrowseSpaceItem(currency: String?): List<BrowseSpaceItem> = spaces.orEmpty().map {
        it.knownFeatures = features
        it.toBrowseSpaceItem(it.timeSpanInMinutes, currency)
    }
}
