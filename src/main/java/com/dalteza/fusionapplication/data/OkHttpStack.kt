/*
 * Adapts Volley's HTTP stack to run requests through one shared OkHttp client. executeRequest
 * copies the URL and headers of a Volley request into an OkHttp request, and applyMethod sets the
 * HTTP method and body on it. The call then runs synchronously on the calling thread. The response
 * status, headers and body stream are wrapped in a Volley HttpResponse.
 */
package com.dalteza.fusionapplication.data

import com.android.volley.AuthFailureError
import com.android.volley.Header
import com.android.volley.Request
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.HttpResponse
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * When interceptors is not null, they are added to the client in list order; the list is read
 * once, when the client is first built.
 */
class OkHttpStack(private val interceptors: List<Interceptor>?) : BaseHttpStack() {

    companion object {
        @Throws(AuthFailureError::class)
        private fun createRequestBody(request: Request<*>): RequestBody {
            // A missing body becomes an empty array, so POST, PUT, PATCH and DELETE always carry a
            // request body, zero bytes long if Volley has none.
            val body = request.body ?: ByteArray(0)
            return body.toRequestBody(request.bodyContentType.toMediaTypeOrNull(), 0, body.size)
        }

        @Throws(AuthFailureError::class)
        private fun applyMethod(builder: okhttp3.Request.Builder, request: Request<*>) {
            // Any method code not handled below throws IllegalStateException before a call is
            // made.
            when (request.method) {
                Request.Method.DEPRECATED_GET_OR_POST -> {
                    // Ensure backwards compatibility.  Volley assumes a request with a non-null body
                    // is a POST.
                    val postBody = request.body
                    // With a null body no method is set, so the builder keeps OkHttp's default of
                    // GET.
                    if (postBody != null) {
                        builder.method(
                            "POST", postBody.toRequestBody(
                                request.bodyContentType.toMediaTypeOrNull(),
                                0,
                                postBody.size
                            )
                        )
                    }
                }

                Request.Method.GET -> builder.get()

                Request.Method.POST -> builder.post(createRequestBody(request))

                Request.Method.PUT -> builder.put(createRequestBody(request))

                Request.Method.DELETE -> builder.delete(createRequestBody(request))

                Request.Method.HEAD -> builder.head()

                Request.Method.OPTIONS -> builder.method("OPTIONS", null)

                Request.Method.TRACE -> builder.method("TRACE", null)

                Request.Method.PATCH -> builder.patch(createRequestBody(request))

                else -> throw IllegalStateException("Unknown method type.")
            }
        }
    }

    /**
     * Built on first use. All three timeouts are 50 seconds (50000 ms). For hosts matching the
     * pinned pattern, the server certificate chain must match one of three SHA-256 key hashes, or
     * the TLS handshake fails.
     */
    private val client by lazy {
        val builder = OkHttpClient.Builder()
        builder.run {
             connectTimeout(50000L, TimeUnit.MILLISECONDS)
             writeTimeout(50000L, TimeUnit.MILLISECONDS)
             readTimeout(50000L, TimeUnit.MILLISECONDS)
         }
        builder.certificatePinner(CertificatePinner.Builder()
                .add("**.corp-api.example",
                        "sha256/AWrND/LXU9DJGvKP+Nsv+cLbsa+IdrMsGdCf3DyvgRU=",
                        "sha256/4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng=",
                        "sha256/x4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4=")
                .build())
        interceptors?.forEach {
            builder.addInterceptor(it)
        }
        builder.build()
    }

    @Throws(IOException::class, AuthFailureError::class)
    override fun executeRequest(volleyRequest: Request<*>, additionalHeaders: Map<String, String>): HttpResponse {
        val requestBuilder = okhttp3.Request.Builder()
                .url(volleyRequest.url)
        volleyRequest.headers.forEach {
            requestBuilder.addHeader( it.key, it.value )
        }
        // addHeader appends rather than replaces, so a name present in both maps is sent twice,
        // with the request's own header first.
        additionalHeaders.forEach {
            requestBuilder.addHeader(it.key, it.value)
        }

        applyMethod(requestBuilder, volleyRequest)
        // execute() blocks until the response headers arrive; the body is not read here but handed
        // to Volley as an open stream.
        val okResponse = client.newCall(requestBuilder.build()).execute()
        val code = okResponse.code

        val body = okResponse.body
        val inputStream = body?.byteStream()
        // contentLength() is -1 when the length is unknown, and that value is passed on; a null
        // body gives 0.
        val bodySize = body?.contentLength()?.toInt() ?: 0

        return HttpResponse(
            code,
            mapToVolleyHeaders(okResponse.headers),
            bodySize,
            inputStream
        )
    }

    /**
     * Copies headers by index, so their order and any repeated names are kept.
     */
    private fun mapToVolleyHeaders(headers: Headers): List<Header> = ArrayList<Header>().also { to ->
        for (i in 0 until headers.size) {
            to.add(Header(headers.name(i), headers.value(i)))
        }
    }

}
