/*
 * Retries the socket connection up to a fixed number of times with a fixed pause between tries,
 * leaving a breadcrumb for each try. The first success is returned at once. Otherwise an error
 * message is captured, and the last connection error becomes the failure, or an
 * IllegalStateException when none was recorded.
 */
package com.nordevio.integration_module.domain.details

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.integration_module.util.IntegrationSentryConstants
import com.nordevio.integration_module.util.captureIntegrationsErrorMessage
import com.nordevio.web_socket.api.CoroutineWebSocket
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds

internal const val MAX_RECONNECT_ATTEMPTS = 10
/**
 * Pause length in seconds; it is converted to a Duration where the loop waits.
 */
internal const val RECONNECT_DELAY = 2

class SocketReconnectionManagerImpl(private val socket: CoroutineWebSocket) :
    SocketReconnectionManager {

    override suspend fun reconnect(): Result<Unit> {
        var lastError: Throwable? = null

        for (attempt in 0 until MAX_RECONNECT_ATTEMPTS) {
            if (!coroutineContext.isActive) {
                // Stop immediately if the coroutine has been cancelled
                break
            }

            SentryHelper.addBreadcrumbWithCategory(
                IntegrationSentryConstants.getReconnectAttemptMessage(attempt)
            )

            // The return inside onSuccess leaves reconnect itself, so the delay below is skipped.
            socket.connect().onSuccess {
                // Successful reconnection -> propagate to caller
                return Result.success(it)
            }.onFailure { error ->
                // Store last error and wait before the next attempt
                lastError = error
            }

            // This also runs after the last failed try, so giving up takes at least 10 × 2 = 20
            // seconds.
            delay(RECONNECT_DELAY.seconds)
        }

        SentryHelper.captureIntegrationsErrorMessage(
            "Google Reviews Auth - Failed to reconnect to socket"
        )

        // Reconnection attempts exhausted or cancelled
        return Result.failure(lastError ?: IllegalStateException("Cannot reconnect to socket"))
    }

}
