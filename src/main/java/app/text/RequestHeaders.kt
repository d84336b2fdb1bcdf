package app.text

import com.dalteza.fusionapplication.common.consts.AppConsts

/** The headers every API request carries (HeaderInterceptor puts them on each request). */
fun requestHeaders(): Map<String, String> = mapOf(
    "Accept" to "application/json",
    "clientid" to AppConsts.CLIENT_ID,
    "platform" to "android"
)
