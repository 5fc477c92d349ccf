/*
 * Answers Stripe Terminal's requests for connection tokens by asking the repository for a new
 * token on a background coroutine and handing only the token's secret to the SDK callback. Without
 * an active session the callback fails at once and no request is made. Nothing in the class
 * cancels its scope, so a request already launched still reports to its callback.
 */
package com.nordevio.paymentplugin.taptopay

import android.util.Log
import com.nordevio.android.session.SessionManager
import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TapToPayTokenProvider(
    private val tapToPayRepository: TapToPayRepository,
    private val sessionManager: SessionManager,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ConnectionTokenProvider {

    private val TAG = TapToPayTokenProvider::class.java.simpleName
    private val scope = CoroutineScope(coroutineDispatcher)

    override fun fetchConnectionToken(callback: ConnectionTokenCallback) {
        if (!sessionManager.isSessionActive) {
            val msg = "User not logged in, skipping fetching token"
            Log.d(TAG, msg)
            callback.onFailure(ConnectionTokenException(msg))
            return
        }
        scope.launch {
            Log.d(TAG, "Trying to fetch Tap to Pay token")
            tapToPayRepository
                .createConnectionToken()
                .onSuccess { token ->
                    Log.d(TAG, "Successfully fetched Tap to Pay token")
                    callback.onSuccess(token.secret)
                }
                .onFailure { e ->
                    SentryLogcatAdapter.e(TAG, "Failed to fetch Tap to Pay token, exception: " + e.message, e)
                    // Wrapping the cause in ConnectionTokenException keeps it attached for the
                    // SDK, while the message text stays fixed.
                    callback.onFailure(ConnectionTokenException("Failed to fetch Tap to Pay token", e))
                }
        }
    }
}
