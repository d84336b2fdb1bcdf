package com.dalteza.fusionapplication.data.policy

import com.google.gson.annotations.JsonAdapter
import java.io.Serializable

/**
 * One policy the user answers. userStatus is the server's answer state ("pending", "accepted",
 * "declined"); link is the page the policy screen shows.
 */
@JsonAdapter(PolicyDeserializer::class)
open class Policy(
    @JvmField val id: String,
    @JvmField val url: String,
    @JvmField val isMandatory: Boolean,
    @JvmField val isEnforced: Boolean,
    @JvmField var userStatus: String,
    @JvmField val title: String
) : Serializable {

    /** Read from url each time: a policy from the server's data is made by Gson, which runs no initializer. */
    val link: String get() = url

    var isAccepted: Boolean
        get() = userStatus == STATUS_ACCEPTED
        set(accepted) {
            userStatus = if (accepted) STATUS_ACCEPTED else STATUS_DECLINED
        }

    val isPending: Boolean
        get() = userStatus == STATUS_PENDING

    companion object {
        const val STATUS_PENDING = "pending"
        const val STATUS_ACCEPTED = "accepted"
        const val STATUS_DECLINED = "declined"
    }
}
