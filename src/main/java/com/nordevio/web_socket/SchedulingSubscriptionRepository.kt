/*
 * Subscribes a socket through the subscription API with an admin request built from session ids,
 * returning the outcome as a Result.
 */
package com.nordevio.web_socket

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.web_socket.api.SubscriptionApi
import com.nordevio.web_socket.api.jdo.SubscriptionRequest

class SchedulingSubscriptionRepository(
    private val service: SubscriptionApi,
    private val sessionManager: SessionManager
) : ISubscriptionRepository {

    /**
     * The session's user and account ids are read on each call.
     */
    override suspend fun subscribeSocket(socketId: String): Result<Unit> = service.runSuspendCatching {
        subscribeToSchedulingSocket(
            socketId = socketId,
            payload = SubscriptionRequest(
                currentUserId = sessionManager.userId(),
                merchantId = sessionManager.accountId(),
                socketId = socketId,
                admin = true
            )
        )
    }.mapCatching {
        // A false success flag makes require throw, which mapCatching turns into a failed Result.
        require(it.success)
    }
}
