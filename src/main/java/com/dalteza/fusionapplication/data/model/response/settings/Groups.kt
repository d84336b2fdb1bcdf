package com.dalteza.fusionapplication.data.model.response.settings

import com.google.gson.annotations.SerializedName

/** The interest groups the user can subscribe to. */
class Groups {
    @SerializedName("groups")
    var groups: List<Group>? = null
}
