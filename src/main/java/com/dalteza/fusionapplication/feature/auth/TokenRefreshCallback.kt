/*
 * Adapts a no-argument callback to refreshAndRun's signature, calling it whatever token or error
 * arrives.
 */
package com.dalteza.fusionapplication.feature.auth

internal class TokenRefreshCallback(private val function: (() -> Unit)?) : (String?, Exception?) -> Unit {
    override fun invoke(token: String?, exception: Exception?) {
        function?.invoke()
    }

}
