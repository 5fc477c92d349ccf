/*
 * Subscribes the session's user and account to the given integration socket through the
 * subscription API and returns a Result that fails when the call throws and when the response's
 * success flag is false.
 */
package com.nordevio.web_socket.data

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.web_socket.api.SubscriptionApi
import com.nordevio.web_socket.api.jdo.SubscriptionRequest

class SocketSubscriptionRepository(
    private val service: SubscriptionApi,
    private val sessionManager: SessionManager
) {
    suspend fun subscribeToIntegrationSocket(socketId:String): Result<Unit> {
        val data = service.runSuspendCatching {
            subscribeToIntegrationSocket(
                SubscriptionRequest(
                    currentUserId = sessionManager.userId(),
                    merchantId = sessionManager.accountId(),
                    socketId = socketId
                )
            )
        }
        if (data.isSuccess) {
            // require throws when success is false, and runCatching turns that into a failed
            // Result.
            return runCatching {
                val response = data.getOrThrow()
                require(response.success)
            }
        }
        return Result.failure(data.exceptionOrNull()!!)
    }
}
