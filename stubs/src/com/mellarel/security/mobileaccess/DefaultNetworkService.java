// Stand-in for the mobile-credential SDK (not served): its HTTP client: JSON over HttpURLConnection.
package com.mellarel.security.mobileaccess;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

class DefaultNetworkService implements NetworkService {
    private final Map<String, String> mHeaders;
    private final int mTimeout;

    /**
     * In this stub, validationMode is ignored, so connections get HttpURLConnection's default TLS
     * checks and no cloud TLS validation mode is chosen.
     */
    DefaultNetworkService(Map<String, String> headers, CloudTlsValidationMode validationMode, int timeout) {
        mHeaders = headers;
        mTimeout = timeout;
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> get(@NonNull URI uri, int timeout) {
        return send(uri, "GET", null, timeout);
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> get(@NonNull URI uri) {
        return get(uri, mTimeout);
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> delete(@NonNull URI uri, int timeout) {
        return send(uri, "DELETE", null, timeout);
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> delete(@NonNull URI uri) {
        return delete(uri, mTimeout);
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> post(@NonNull URI uri, @NonNull JSONObject data, int timeout) {
        return send(uri, "POST", data, timeout);
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> post(@NonNull URI uri, @NonNull JSONObject data) {
        return post(uri, data, mTimeout);
    }

    /**
     * In this stub, flags is ignored, and every request uses the timeout set at construction.
     */
    @NonNull
    @Override
    public Observable<JsonHttpResponse> request(@NonNull URI uri, @NonNull String method, @Nullable JSONObject data, int flags) {
        return send(uri, method, data, mTimeout);
    }

    private Observable<JsonHttpResponse> send(URI uri, String method, @Nullable JSONObject data, int timeoutSeconds) {
        return Observable.fromCallable(() -> {
            final HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
            try {
                connection.setRequestMethod(method);
                connection.setConnectTimeout(timeoutSeconds * 1000);
                connection.setReadTimeout(timeoutSeconds * 1000);
                connection.setRequestProperty("Accept", "application/json");
                for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (data != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(data.toString().getBytes(Constants.UTF8));
                    }
                }
                final int code = connection.getResponseCode();
                final InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        final byte[] buffer = new byte[4096];
                        for (int n; (n = stream.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                }
                final String text = body.toString("UTF-8").trim();
                return new JsonHttpResponse(code, text.isEmpty() ? new JSONObject() : new JSONObject(text));
            } finally {
                connection.disconnect();
            }
        }).subscribeOn(Schedulers.io());
    }
}
