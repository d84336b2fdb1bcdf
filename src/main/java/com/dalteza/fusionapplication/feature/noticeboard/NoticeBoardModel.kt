/*
 * Holds the notice board answer as Gson reads it. Absent fields keep their defaults, so a missing
 * list is empty and a missing count is zero.
 */
package com.dalteza.fusionapplication.feature.noticeboard

import com.google.gson.annotations.SerializedName

/** The building's notices and how many the user has not read. */
data class NoticeBoardModel(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("notices") val notices: List<Notice> = emptyList(),
    @SerializedName("unreadCount") val unreadCount: Int = 0
) {
    /**
     * isRead is var so the fragment can mark a notice read after a tap.
     */
    data class Notice(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("title") val title: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("date") val date: String = "",
        @SerializedName("isRead") var isRead: Boolean = false
    )
}
