package com.mellarel.security.mobileaccess;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URI;

import org.json.JSONObject;

import rx.Observable;

/**
 * Use to allow the library to make network requests on your behalf.
 * Each request returns a {@link rx.Observable} of {@link JsonHttpResponse}.
 */
public interface NetworkService {
    /**
     * Flag values for request(). REQUEST_SENSITIVE is the single bit 256 = 1 << 8.
     */
    int REQUEST_DEFAULT = 0;
    int REQUEST_SENSITIVE = 256;
    /**
     * Timeout passed by NetworkServiceFactory.create() when the caller gives none.
     */
    int DEFAULT_REQUEST_TIMEOUT = 60;

    /**
     * GET request with data returned as JsonHttpResponse
     */
    @NonNull
    Observable<JsonHttpResponse> get(@NonNull final URI uri, int timeout);

    /**
     * GET request with data returned as JsonHttpResponse
     */
    @NonNull
    Observable<JsonHttpResponse> get(@NonNull final URI uri);

    /**
     * DELETE request with data returned as JsonHttpResponse
     */
    @NonNull
    Observable<JsonHttpResponse> delete(@NonNull final URI uri, int timeout);

    /**
     * DELETE request with data returned as JsonHttpResponse
     */
    @NonNull
    Observable<JsonHttpResponse> delete(@NonNull final URI uri);

    /**
     * POST request with data returned as JsonHttpResponse
     */
    @NonNull
    Observable<JsonHttpResponse> post(@NonNull final URI uri, @NonNull final JSONObject data, int timeout);

    /**
     * POST request with data returned as JsonHttpResponse
     */
    @NonNull
    Observable<JsonHttpResponse> post(@NonNull final URI uri, @NonNull final JSONObject data);
    /**
     * Generic form behind the other requests. The method is the HTTP verb, and data may be null
     * for requests without a body. The flags take REQUEST_DEFAULT or REQUEST_SENSITIVE.
     */
    @NonNull
    Observable<JsonHttpResponse> request(@NonNull final URI uri, @NonNull final String method, @Nullable final JSONObject data, int flags);
}
