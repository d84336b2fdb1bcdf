package com.dalteza.fusionapplication.data

import android.os.Looper
import com.dalteza.fusionapplication.data.model.response.AppConfiguration
import com.dalteza.fusionapplication.utility.AppSettingsLauncher
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import theme.ApiError

/**
 * Starts the stub server on a free port and points the app at it through its own host
 * configuration (AppSettingsLauncher.applyConfiguration), as the splash does with the chosen one.
 */
class StubBackend {
    val server = StubServer()
    val port = server.start(0)

    init {
        // What CbreApplication sets up at start for code without a context of its own.
        com.dalteza.fusionapplication.common.base.AppContextHolder(org.robolectric.RuntimeEnvironment.getApplication())
        AppSettingsLauncher.applyConfiguration(AppConfiguration().apply { baseUrl = "http://127.0.0.1:$port/" })
    }

    /** A HostApi built as the app's component builds it (AppModule's providers), so pointed at this server. */
    fun hostApi(): HostApi = di.AppModule().run { httpService(provideGson(), provideRetrofit(provideOkHttpClient(), getBaseUrl())) }

    fun stop() = server.stop()
}

/** The answer a callback request delivers on the main thread: the data, or the error. */
class Answer<T> : ResponseCallback<T> {
    @Volatile var done = false
    var data: T? = null
    var error: ApiError? = null

    override fun onSuccess(data: T?) {
        this.data = data
        done = true
    }

    override fun onError(errorResponse: ApiError) {
        error = errorResponse
        done = true
    }

    /** Runs the main looper until the answer has come (10 s at most). */
    fun await(): Answer<T> {
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(done) { "no answer" }
        return this
    }
}
