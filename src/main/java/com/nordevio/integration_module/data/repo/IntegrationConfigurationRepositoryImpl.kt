/*
 * Implements the integration configuration repository by forwarding each operation to
 * IntegrationConfigurationService and returning a Result. Each call goes through
 * runSuspendCatching and then mapCatching, where require checks turn an unsuccessful response or a
 * missing URL into a failed Result. Request maps are rebuilt on every call from the app id, the
 * session's current user and account ids, and the optional brand preference.
 */
package com.nordevio.integration_module.data.repo

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.integration_module.data.service.IntegrationConfigurationService
import com.nordevio.integration_module.domain.details.activation.IntegrationConfigurationRepository
import com.nordevio.integration_module.integrationpreferences.IntegrationAppPreferences

internal class IntegrationConfigurationRepositoryImpl(
    private val appId: String,
    private val sessionManager: SessionManager,
    private val service: IntegrationConfigurationService,
) : IntegrationConfigurationRepository {

    /**
     * Sends the configuration params with the isVideo entry set and succeeds only when the
     * response reports success; the response body is discarded.
     */
    override suspend fun configure(platformId: String, isAccountFHIR: Boolean): Result<Unit> {
        return service.runSuspendCatching {
            beginConfiguration(
                platformId,
                buildConfigurationParams(isAccountFHIR, true),
            )
        }
            .mapCatching { require(it.isSuccessful) }
    }

    /**
     * Sends the same request as configure but without the isVideo entry, and returns the URL from
     * the response.
     */
    override suspend fun getAuthUrl(platformId: String, isAccountFHIR: Boolean): Result<String> {
        return service.runSuspendCatching {
            beginConfiguration(
                platformId,
                buildConfigurationParams(isAccountFHIR, false),
            )
        }.mapCatching {
            require(it.isSuccessful)
            // requireNotNull fails on a null url and otherwise yields it as the mapped String.
            requireNotNull(it.url)
        }
    }

    override suspend fun cancelConfiguration(integrationId: String): Result<Unit> {
        return service.runSuspendCatching {
            cancelActivationFlow(buildCancelAuthParams(integrationId))
        }.mapCatching { require(it.isSuccessful) }
    }

    override suspend fun deactivate(connectionId: String, isVideoIntegration: Boolean): Result<Unit> {
        return service.runSuspendCatching {
            // The account id is read from the session at call time, so it matches whichever
            // account is signed in when this runs.
            deactivate(connectionId, accountId = sessionManager.accountId(), isVideo = isVideoIntegration)
        }.mapCatching { require(it.isSuccessful) }
    }

    private fun buildConfigurationParams(isAccountFHIR: Boolean, isVideoIntegration: Boolean): Map<String, String> {
        return buildMap {
            put("eventId", appId)
            put("isFHIR", isAccountFHIR.toString())
            put("userId", sessionManager.userId())
            put("companyKey", sessionManager.accountId())
            // Only true adds the key; false leaves isVideo absent rather than sending "false".
            if (isVideoIntegration)
                put("isVideo", "true")
            put("redirectUrl", "")
            // parentAppId is present only when a brand is set.
            IntegrationAppPreferences.brand?.let {
                put("parentAppId", it)
            }
        }
    }

    private fun buildCancelAuthParams(integrationId: String): Map<String, String> {
        return buildMap {
            put("eventId", appId)
            put("userId", sessionManager.userId())
            put("companyKey", sessionManager.accountId())
            put("listenerId", integrationId)
            IntegrationAppPreferences.brand?.let {
                put("parentAppId", it)
            }
        }
    }
}
