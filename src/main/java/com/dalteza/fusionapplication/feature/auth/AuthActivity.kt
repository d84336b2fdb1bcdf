/*
 * Base screen that drives sign-in and sign-out for one identity provider passed in the launching
 * intent, and hands the protocol work to AuthManager. onCreate builds the manager, then starts or
 * resumes authorization when the action extra equals AUTH_RESULT_CODE, or starts an end-session
 * request that uses the action as its request code. Results come back through onActivityResult:
 * the authorization path exchanges the code for tokens, and every other request code goes to
 * processLogoutResult. Subclasses supply the views and the started, ended and authenticated hooks,
 * and AuthManager calls back through AuthCallback to show expiry and network dialogs.
 */
package com.dalteza.fusionapplication.feature.auth

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.dalteza.fusionapplication.common.base.CbreActivity
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R

import timber.log.Timber

abstract class AuthActivity : CbreActivity(), AuthManager.AuthCallback {
    protected lateinit var authManager: AuthManager

    /**
     * Read lazily from the intent; a missing or mistyped extra throws on first use, which happens
     * in onCreate.
     */
    protected val providerProfile: AuthManager.ProviderProfile by lazy {
        intent!!.getParcelableExtra<Parcelable>("provider")!! as AuthManager.ProviderProfile
    }
    protected val providerType: String by lazy {
        intent!!.getStringExtra("type")!!
    }
    protected val action: Int by lazy {
        // Defaults to AUTH_RESULT_CODE, so an intent without this extra signs in; any other value
        // is passed on as the end-session request code.
        intent!!.getIntExtra("action", AuthManager.AUTH_RESULT_CODE)
    }

    override fun displayAuthExpired() {
        onAuthenticationEnded()
        // Dismissing the dialog drops the stored state and runs a fresh authorization; with no
        // tokens left, that flow finishes in onActivityResult rather than in the lambda.
        ViewUtils.showMessageDialog(this, getString(R.string.session_expired), null, null) { d, _ ->
            d.dismiss()
            authManager.clearAuthState()
            onAuthenticationStarted()
            authManager.ensureAuthorized(this) {
                onAuthenticationEnded()
                onAuthenticated()
            }

        }
    }

    override fun displayAuthNetworkError() {
        onAuthenticationEnded()
        ViewUtils.showNetworkErrorDialog(this) { d, _ ->
            d.dismiss()
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == AuthManager.AUTH_RESULT_CODE) {
            // False when there is no result data or the user cancelled the browser flow, and the
            // screen then closes.
            if (authManager.handleAuthResponse(data)) {
                //handle auth response

                if (authManager.hasAccessToken()) {
                    // After handleAuthResponse no refresh token is stored yet, so this call
                    // exchanges the new authorization code for tokens.
                    authManager.refreshAndRun(this) { _, ex: Exception? ->
                        onAuthenticationEnded()

                        if (ex == null) {
                            onAuthenticated()
                        } else {
                            Timber.e(ex, "failed to refresh token")

                            displayAuthNetworkError()
                        }
                    }
                }
            } else {
                finish()
            }
        } else {
            processLogoutResult(requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any other use of authManager, including the dialogs and onDestroy.
        authManager = AuthManager(this@AuthActivity, providerProfile)

        initLayoutViews()

        if (ViewUtils.isNetworkAvailable(this)) {
            if (action == AuthManager.AUTH_RESULT_CODE) {
                sharedPrefWrapper.saveProviderProfile(providerType, providerProfile)

                // True only when the stored tokens are valid and need no refresh; otherwise a
                // browser authorization or a token refresh is running, and the lambda or
                // onActivityResult finishes the flow.
                val authorized = authManager.ensureAuthorized(this) {
                    onAuthenticationEnded()
                    onAuthenticated()
                }

                if (authorized) {
                    onAuthenticationEnded()
                    onAuthenticated()
                } else if (!authorized) {
                    onAuthenticationStarted()
                }
            } else {
                hideViews()
                // The result returns to onActivityResult under this action code, or
                // processLogoutResult is called at once when no server configuration is stored.
                authManager.startEndSession(this, action)
            }
        } else {
            displayAuthNetworkError()
        }
    }

    override fun onDestroy() {
        authManager.dispose()
        super.onDestroy()
    }

    override fun processLogoutResult(requestCode: Int) {
        when (requestCode) {
            AuthManager.LOGOUT_RESULT_CODE -> {
                onLogout()
            }

            AuthManager.LOGOUT_INVALID_TOKEN_RESULT_CODE -> {
                // Relaunches the app's launcher activity before this screen closes.
                val intent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)

                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }

                onLogout()
            }

            AuthManager.AUTH_NETWORK_ERROR_RESULT_CODE -> {
                ViewUtils.resetSession(this)

                onAuthenticationEnded()

                val intent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)

                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }

                finish()
            }
        }
    }

    /**
     * Clears the tokens and the provider entry saved in onCreate, then closes the screen.
     */
    private fun onLogout() {
        authManager.clearAuthState()

        sharedPrefWrapper.removeGeneral(providerType)

        onAuthenticationEnded()

        finish()
    }

    protected abstract fun initLayoutViews()

    protected abstract fun hideViews()

    protected abstract fun onAuthenticationStarted()

    protected abstract fun onAuthenticationEnded()

    protected abstract fun onAuthenticated()

    companion object
}
