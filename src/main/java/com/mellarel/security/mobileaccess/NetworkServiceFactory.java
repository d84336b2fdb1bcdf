/*
 * Builds network services that send a fixed User-Agent header and, when given an API token, a
 * bearer Authorization header, all sharing one TLS validation mode and each with its own timeout.
 * The User-Agent is computed once in the constructor from the app's package details.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkServiceFactory {
    private static final Logger LOG = LoggerFactory.getLogger(NetworkServiceFactory.class);
    @NonNull
    private final String mDefaultUserAgent;
    @NonNull
    private final CloudTlsValidationMode mCloudTlsValidationMode;

    NetworkServiceFactory(@NonNull Context context, @NonNull CloudTlsValidationMode cloudTlsValidationMode) {
        mDefaultUserAgent = getUserAgent(context);
        mCloudTlsValidationMode = cloudTlsValidationMode;
    }

    /** Construct the User Agent string, adding on the package version if available */
    @NonNull
    private static String getUserAgent(@NonNull Context context) {
        final String packageName = context.getPackageName();
        // Fallback used when the package lookup fails, which is logged; the result then reads like
        // "pkg/0.0 SDK/... Android/<release>".
        String packageVersion = "0.0";
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            packageVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.error("Cannot get PackageInfo", e);
        }
        return String.format(Locale.getDefault(),
            "%s/%s SDK/%s Android/%s",
            packageName,
            packageVersion,
            "14.00.010",
            Build.VERSION.RELEASE
        );
    }

    @NonNull
    public NetworkService create() {
        // Uses the interface's default timeout of 60.
        return create(NetworkService.DEFAULT_REQUEST_TIMEOUT);
    }
    @NonNull
    public NetworkService create(int timeout) {
        // A new header map on every call, so services never share header state.
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", mDefaultUserAgent);
        return new DefaultNetworkService(headers, mCloudTlsValidationMode, timeout);
    }

    @NonNull
    public NetworkService create(@NonNull Jwt apiToken) {
        return create(apiToken, NetworkService.DEFAULT_REQUEST_TIMEOUT);
    }
    @NonNull
    public NetworkService create(@NonNull Jwt apiToken, int timeout) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", mDefaultUserAgent);
        // The token's string form follows "Bearer ", giving a header like "Bearer <token>".
        headers.put("Authorization", "Bearer " + apiToken.toString());
        return new DefaultNetworkService(headers, mCloudTlsValidationMode, timeout);
    }
}
