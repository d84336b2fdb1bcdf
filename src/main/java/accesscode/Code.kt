/*
 * Holds one access-code response deserialized by Gson, each property read from the snake_case JSON
 * key named in its aliased SerializedName annotation.
 */
package accesscode

import com.google.gson.annotations.SerializedName as c_2

data class Code(
    @c_2("title") val title: String,
    @c_2("subtitle") val subtitle: String,
    @c_2("code") val code: String,
    @c_2("show_contact_support") val showContactSupport: Boolean,
    @c_2("show_refresh") val showRefresh: Boolean,
    @c_2("access_request_type") val accessRequestType: String,
)
