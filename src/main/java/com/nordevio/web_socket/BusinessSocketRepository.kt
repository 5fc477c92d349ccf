/*
 * Subscribes the session to a socket channel through the primary or secondary account endpoint,
 * and counts success only when the server answers ok.
 */
package com.nordevio.web_socket

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.web_socket.api.SubscriptionApi

class BusinessSocketRepository(
    private val service: SubscriptionApi, private val sessionManager: SessionManager
) : ISubscriptionRepository {

    /**
     * A null response or one without ok set to true becomes a failed Result through require inside
     * mapCatching.
     */
    override suspend fun subscribeSocket(socketId: String) = service.runSuspendCatching {
        // Admin logins always take the secondary path, even on the primary account, passing the
        // current account id.
        if (sessionManager.isCurrentAccountPrimary() && !sessionManager.isAdminLogin()) {
            SentryHelper.addBreadcrumbWithCategory("Subscribing to primary account socket: $socketId", category = "socket")
            subscribeToBCPrimaryAccountSocket(socketId)
        } else  {
            SentryHelper.addBreadcrumbWithCategory("Subscribing to secondary account socket: $socketId", category = "socket")
            subscribeToBCSecondaryAccountSocket(sessionManager.accountId(),socketId)
        }
    }.mapCatching { response ->
        require(response?.ok == true)
    }

}
