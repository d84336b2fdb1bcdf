package com.dalteza.fusionapplication.data

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.json.JSONObject
import theme.ApiError
import multipart.FileData
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets

/**
 * One callback request: method and URL, an optional form body, run on the RequestManager's queue.
 * The answer reaches the listener on the main thread: execute unwraps the server's envelope,
 * executeDirect reads the body as the given type, executeParsed hands on the raw JSON.
 */
class ApiRequest {

    object Method {
        const val GET = com.android.volley.Request.Method.GET
        const val POST = com.android.volley.Request.Method.POST
    }

    private var method: Int = Method.GET
    private var url: String = ""
    private var formBody: Map<String, String>? = null
    private var files: List<FileData>? = null

    fun withMethod(method: Int, url: String): ApiRequest = apply {
        this.method = method
        this.url = url
    }

    fun withBody(body: Map<String, String>?): ApiRequest = apply {
        this.formBody = body
    }

    /** The same as withMethod and withBody, under the names other repositories call. */
    fun request(method: Int, url: String): ApiRequest = withMethod(method, url)

    fun setup(method: Int, url: String): ApiRequest = withMethod(method, url)

    fun params(body: Map<String, String>?): ApiRequest = withBody(body)

    fun setParams(body: Map<String, String>?): ApiRequest = withBody(body)

    /** Reads the envelope ServerResponseModel<T> (type) and passes its data on a success. */
    fun execute(tag: String, type: Type, listener: ResponseCallback<*>) {
        send(tag, listener) { text ->
            val response = gson.fromJson<ServerResponseModel<*>>(text, type)
                ?: throw IllegalStateException("Invalid server response")
            when {
                response.status == "error" && response.statusCode > 0 && !response.errorMessage.isNullOrBlank() ->
                    ApiError(response.statusCode, response.errorMessage)
                response.status == "error" && !response.message.isNullOrBlank() -> ApiError(-1, response.message)
                response.status.equals("success", true) -> Success(response.data)
                else -> ApiError(response.statusCode, response.errorMessage ?: response.message)
            }
        }
    }

    /** Sends jsonBody as the request's payload (as BaseRepository.toParams does) and reads the envelope as execute. */
    fun executeWithBody(tag: String, type: Type, jsonBody: String, listener: ResponseCallback<*>) = withBody(mapOf("payload" to jsonBody)).execute(tag, type, listener)

    fun configure(method: Int, url: String): ApiRequest = withMethod(method, url)

    /** Posts the files as multipart/form-data parts named "file" and reads the whole body as type. */
    fun uploadMultipart(tag: String, type: Type, listener: ResponseCallback<*>, files: List<FileData>) {
        this.files = files
        executeDirect(tag, type, listener)
    }

    /** Reads the whole body as type, with no envelope. */
    fun executeDirect(tag: String, type: Type, listener: ResponseCallback<*>) {
        send(tag, listener) { text -> Success(gson.fromJson<Any>(text, type)) }
    }

    /** Hands on the body as raw JSON: an org.json JSONObject when type asks for one, else Gson's tree. */
    fun executeParsed(tag: String, type: Type, listener: ResponseCallback<*>) {
        send(tag, listener) { text ->
            Success(if (type == JSONObject::class.java) JSONObject(text) else JsonParser.parseString(text))
        }
    }

    private class Success(val data: Any?)

    private fun send(tag: String, listener: ResponseCallback<*>, read: (String) -> Any) {
        @Suppress("UNCHECKED_CAST")
        val callback = listener as ResponseCallback<Any?>
        val request = object : com.android.volley.Request<String>(method, url, Response.ErrorListener { error ->
            callback.onError(toApiError(error))
        }) {
            override fun getParams(): Map<String, String>? = formBody

            override fun getBodyContentType(): String =
                if (files == null) super.getBodyContentType() else "multipart/form-data; boundary=$BOUNDARY"

            override fun getBody(): ByteArray? = files?.let { multipartBody(it) } ?: super.getBody()

            override fun parseNetworkResponse(response: NetworkResponse): Response<String> =
                Response.success(String(response.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response))

            override fun deliverResponse(response: String) {
                val result = try {
                    read(response)
                } catch (e: Exception) {
                    ApiError(ErrorType.ERROR_PARSE.numVal, e.localizedMessage)
                }
                if (result is Success) callback.onSuccess(result.data) else callback.onError(result as ApiError)
            }
        }
        RequestManager.getInstance().add(request, tag)
    }

    private fun multipartBody(files: List<FileData>): ByteArray {
        val body = java.io.ByteArrayOutputStream()
        files.forEach { file ->
            body.write(("--$BOUNDARY\r\nContent-Disposition: form-data; name=\"file\"; filename=\"${file.fileName}\"\r\n" +
                "Content-Type: image/${file.type}\r\n\r\n").toByteArray(StandardCharsets.UTF_8))
            body.write(file.data)
            body.write("\r\n".toByteArray(StandardCharsets.UTF_8))
        }
        body.write("--$BOUNDARY--\r\n".toByteArray(StandardCharsets.UTF_8))
        return body.toByteArray()
    }

    private fun toApiError(error: VolleyError): ApiError {
        val response = error.networkResponse ?: return ApiError(ErrorType.ERROR_NETWORK.numVal, error.localizedMessage ?: error.toString())
        // An error status may still carry the server's envelope with its message.
        val envelope = try {
            gson.fromJson(String(response.data, StandardCharsets.UTF_8), ServerResponseModel::class.java)
        } catch (e: Exception) {
            null
        }
        return ApiError(response.statusCode, envelope?.errorMessage ?: envelope?.message ?: error.toString())
    }

    companion object {
        private val gson = Gson()
        private const val BOUNDARY = "ApiRequestBoundary"
    }
}
