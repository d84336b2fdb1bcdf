/*
 * Holds the news answer as Gson reads it; fields absent from the JSON keep the defaults shown.
 */
package com.dalteza.fusionapplication.feature.news

import com.google.gson.annotations.SerializedName

/** The building's news, as the news call answers. */
data class NewsModel(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("news") val news: List<NewsItem> = emptyList()
) {
    /**
     * Every parameter has a default, so a no-arg constructor exists. isRead is var because a tap
     * marks the item read locally.
     */
    data class NewsItem(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("title") val title: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("imageUrl") val imageUrl: String? = null,
        @SerializedName("date") val date: String = "",
        @SerializedName("isRead") var isRead: Boolean = false
    )
}
