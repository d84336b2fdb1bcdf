/*
 * Wraps AppAuth for one provider profile: it keeps an AuthState, persists it as JSON in secure
 * preferences under the provider name on every change, and restores it on construction. Sign-in
 * runs discovery and then a browser authorization request. The activity passes that result back to
 * handleAuthResponse, after which refreshAndRun exchanges the code or refreshes tokens using the
 * client secret. ensureAuthorized chooses between these paths from the stored state, and
 * startEndSession runs the logout flow. Outcomes that need UI are reported through AuthCallback
 * when the given activity implements it, and dispose must be called to release the service.
 */
package com.dalteza.fusionapplication.feature.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable

import net.openid.appauth.ClientSecretBasic as ClientSecretAuthentication

import com.dalteza.fusionapplication.common.base.AppPreferences

import kotlinx.parcelize.Parcelize

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest

import com.google.gson.annotations.SerializedName as JsonKey

import timber.log.Timber

class AuthManager(context: Context, private val providerProfile: ProviderProfile) {
    /**
     * Describes one provider; it is Parcelable so it can travel as the provider intent extra, and
     * the JsonKey names map its fields to JSON with Gson.
     */
    @Parcelize
    data class ProviderProfile(
        @field:JsonKey("providerName") val providerName: String,
        @field:JsonKey("secret") val secret: String,
        @field:JsonKey("clientId") val clientId: String,
        @field:JsonKey("issuerUrl") val issuerUrl: String,
        @field:JsonKey("scope") val scope: List<String>? = null
    ) : Parcelable

    /**
     * The AppAuth service that launches the authorization and end session
     * requests and performs token requests.
     */
    private val authService = AuthorizationService(context)

    /**
     * The redirect URI used for the authorization request and as the post-logout
     * redirect of the end session flow.
     */
    private val redirectUri: Uri = Uri.Builder()
        .scheme("hostappauth")
        .authority("appauth")
        .build()

    /**
     * The current authorization state, persisted under the provider name
     * whenever it changes.
     */
    private var authState: AuthState = AuthState()

    private val prefs = AppPreferences(context)

    init {
        // A blank or missing stored value yields an empty AuthState; going through saveAuthState
        // also writes the value back.
        saveAuthState(prefs.getSecureValue(providerProfile.providerName)?.takeIf(String::isNotBlank)?.let { AuthState.jsonDeserialize(it) } ?: AuthState())
    }

    /**
     * Retrieves the authorization server metadata from the discovery document,
     * then starts the authorization request with it.
     */
    private fun fetchConfiguration(activity: Activity) {
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(providerProfile.issuerUrl)) { config, ex ->
            if (config != null) {
                // Starting from a state that holds only the fetched configuration discards any
                // earlier tokens before authorization begins.
                saveAuthState(AuthState(config))

                startAuthorization(activity)
            } else {
                Timber.e(ex, "failed to fetch configuration")

                if (activity is AuthCallback) {
                    activity.displayAuthNetworkError()
                }
            }
        }
    }

    private fun startAuthorization(activity: Activity) {
        val serviceConfig = authState.authorizationServiceConfiguration

        // Without a configuration nothing is launched and no callback is raised.
        if (serviceConfig != null) {
            val builder = AuthorizationRequest.Builder(
                serviceConfig,
                providerProfile.clientId,
                "code",
                redirectUri
            )

            // An absent or empty scope list falls back to the four default scopes, so a profile
            // with an empty scope list still requests openid.
            val scope = if (providerProfile.scope.isNullOrEmpty()) {
                listOf("openid", "profile", "email", "offline_access")
            } else {
                providerProfile.scope
            }

            val authRequest = builder
                .setScopes(scope)
                .build()

            val authIntent = authService.getAuthorizationRequestIntent(authRequest)

            // The response arrives in the activity's onActivityResult under AUTH_RESULT_CODE.
            activity.startActivityForResult(authIntent, AUTH_RESULT_CODE)
        }
    }

    fun clearAuthState() {
        saveAuthState(AuthState())
    }

    fun ensureAuthorized(activity: Activity, function: (() -> Unit)?): Boolean {
        // There are three cases. When not authorized, it starts discovery and a browser login.
        // When the token needs refreshing, it starts a refresh that runs function whatever the
        // outcome. Otherwise it returns true at once without calling function.
        if (!authState.isAuthorized) {
            fetchConfiguration(activity)
        } else if (authState.needsTokenRefresh) {
            refreshAndRun(activity, TokenRefreshCallback(function))
        } else {
            return true
        }

        return false
    }

    fun startEndSession(activity: Activity, requestCode: Int) {
        var sessionEnded = false

        val serviceConfig = authState.authorizationServiceConfiguration

        if (serviceConfig != null) {
            val request = EndSessionRequest.Builder(serviceConfig)
                .setIdTokenHint(authState.idToken)
                .setPostLogoutRedirectUri(redirectUri)
                .build()

            // Uses the caller's request code so the activity can route the result to
            // processLogoutResult.
            activity.startActivityForResult(authService.getEndSessionRequestIntent(request), requestCode)

            sessionEnded = true
        }

        if (!sessionEnded) {
            // With no configuration there is no server session to end, so the logout result is
            // delivered straight away.
            if (activity is AuthCallback) {
                activity.processLogoutResult(requestCode)
            }
        }
    }

    fun getAccessToken(): String? {
        return authState.accessToken
    }

    fun getProviderProfile() = providerProfile

    fun handleAuthResponse(intent: Intent?): Boolean {
        if (intent != null) {
            val ex = AuthorizationException.fromIntent(intent)

            // Any result except a user cancellation counts as handled; a missing response resets
            // the state, while an error is kept inside the new state.
            if (ex != AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW) {
                val authResponse = AuthorizationResponse.fromIntent(intent)

                saveAuthState(if (authResponse == null) AuthState() else AuthState(authResponse, ex))

                return true
            }
        }

        return false
    }

    /**
     * True when the last authorization response carries a non-empty authorization code.
     */
    fun hasAccessToken() = !authState.lastAuthorizationResponse?.authorizationCode.isNullOrEmpty()

    fun refreshAndRun(activity: Activity, action: (String?, Exception?) -> Unit) {
        // When no authorization response is stored, nothing is requested and action is never
        // called. A stored refresh token selects a refresh request; otherwise the authorization
        // code is exchanged.
        authState.lastAuthorizationResponse?.let {
            // The token request authenticates with the profile's client secret.
            authService.performTokenRequest(if (authState.refreshToken != null) authState.createTokenRefreshRequest() else it.createTokenExchangeRequest(), ClientSecretAuthentication(providerProfile.secret)) { tokenResponse, authEx ->
                if (authEx == null) {
                    authState.update(tokenResponse, authEx)

                    saveAuthState(authState)
                } else {
                    // INVALID_GRANT with no access token is shown as a network error; with an
                    // access token present it is shown as an expired session.
                    if (authEx == AuthorizationException.TokenRequestErrors.INVALID_GRANT) {
                        Timber.e(authEx, "failed to refresh token")

                        if (activity is AuthCallback) {
                            if (authState.accessToken.isNullOrEmpty()) {
                                activity.displayAuthNetworkError()
                            } else {
                                activity.displayAuthExpired()
                            }
                        }
                    } else {
                        Timber.e(authEx, "failed to refresh token")

                        if (activity is AuthCallback) {
                            activity.displayAuthNetworkError()
                        }
                    }
                }

                // Runs after the state is saved or the error dialog is raised, and passes a null
                // token on failure.
                action(tokenResponse?.accessToken, authEx)
            }
        }
    }

    fun isAuthorized(): Boolean {
        return authState.isAuthorized
    }

    fun dispose() {
        authService.dispose()
    }

    private fun saveAuthState(state: AuthState) {
        authState = state

        // An empty string is stored when serialization gives null, and the init block reads that
        // back as a fresh state.
        prefs.saveSecureValue(providerProfile.providerName, authState.jsonSerializeString() ?: "")
    }

    /**
     * Implemented by the activity passed to the flows; when the activity does not implement it,
     * these calls are skipped.
     */
    interface AuthCallback {
        fun displayAuthExpired()

        fun displayAuthNetworkError()

        fun processLogoutResult(requestCode: Int)
    }

    companion object {
        /**
         * Request codes for startActivityForResult; the last three are chosen by the caller of
         * startEndSession and come back to processLogoutResult.
         */
        const val AUTH_RESULT_CODE: Int = 8001
        const val LOGOUT_RESULT_CODE: Int = 8002
        const val LOGOUT_INVALID_TOKEN_RESULT_CODE: Int = 8003
        const val AUTH_NETWORK_ERROR_RESULT_CODE: Int = 8004
    }
}
