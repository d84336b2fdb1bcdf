package app.text

import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.managers.UserRepository

/**
 * The headers every API request carries (HeaderInterceptor puts them on each request): the client
 * id, and the stored user's auth token once there is one.
 */
fun requestHeaders(): Map<String, String> {
    val headers = mutableMapOf(
        "Accept" to "application/json",
        "clientid" to AppConsts.CLIENT_ID,
        "platform" to "android"
    )
    AppContextHolder.getInstance()?.appContext
        ?.let { UserRepository.getUser(it, "daily")?.authToken }
        ?.let { headers["authtoken"] = it }
    return headers
}
