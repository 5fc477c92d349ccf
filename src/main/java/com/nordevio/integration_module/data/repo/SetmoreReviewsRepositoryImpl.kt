/*
 * Sends activation and deactivation requests for a reviews platform through the activation
 * service. Each request carries the current session's account id and user id, with
 * activationStatus set to true to activate or false to deactivate. The service call is wrapped in
 * runSuspendCatching, and its Result is returned as is.
 */
package com.nordevio.integration_module.data.repo

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.integration_module.data.api.model.SetmoreReviewsActivationRequest
import com.nordevio.integration_module.data.service.SetmoreReviewsActivationService

internal class SetmoreReviewsRepositoryImpl(
    private val service: SetmoreReviewsActivationService,
    private val sessionManager: SessionManager
) : SetmoreReviewsRepository {

    override suspend fun activate(platformId: String): Result<Unit> {
        return service.runSuspendCatching {
            // Session ids are read again on each call, not stored, so a change of account or user
            // between calls is picked up.
            val accountId = sessionManager.accountId()
            val userId = sessionManager.userId()
            val payload = SetmoreReviewsActivationRequest(
                userId = userId,
                activationStatus = true
            )
            service.activate(platformId, accountId, body = payload)
        }
    }

    override suspend fun deactivate(platformId: String): Result<Unit> {
        return service.runSuspendCatching {
            val accountId = sessionManager.accountId()
            val userId = sessionManager.userId()
            // The payload has the same shape as in activate. Only activationStatus and the service
            // method called differ.
            val payload = SetmoreReviewsActivationRequest(
                userId = userId,
                activationStatus = false
            )
            service.deactivate(platformId, accountId, body = payload)
        }
    }
}
