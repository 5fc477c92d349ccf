/*
 * Wraps the Google reviews integration service: each call runs inside runSuspendCatching, so a
 * thrown error comes back as a failed Result instead of propagating. Each failure is also sent to
 * Sentry with a message for that operation. Account and user ids are read from the session manager
 * on every call, and no other state is kept between calls.
 */
package com.nordevio.integration_module.data.repo

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.integration_module.data.service.IntegrationGoogleAuthService
import com.nordevio.integration_module.domain.model.BusinessLocation
import com.nordevio.integration_module.util.captureIntegrationsErrorMessage

internal class GoogleReviewsRepositoryImpl(
    private val service: IntegrationGoogleAuthService,
    private val sessionManager: SessionManager
) : GoogleReviewsRepository {
    override suspend fun getAuthUrl(integrationId: String): Result<String> {
        return service.runSuspendCatching {
            getAuthUrl(
                integrationId = integrationId,
                accountId = sessionManager.accountId(),
                userId = sessionManager.userId(),
                source = "integrations",
            )
        }.mapCatching {
            // A null URL makes requireNotNull throw inside mapCatching, which turns a successful
            // response into a failure that onFailure then reports.
            requireNotNull(it.url) { "No Auth URL" }
        }.onFailure {
            SentryHelper.captureIntegrationsErrorMessage("Google Reviews Auth - Auth url fetching failed", it)
        }
    }

    /**
     * Each response entry pairs an account id with its locations, and the pairs are flattened into
     * one list in which every location carries the account id it came from.
     */
    override suspend fun getLocations(connectionId: String): Result<List<BusinessLocation>> {
        return service.runSuspendCatching {
            getLocations(accountId = sessionManager.accountId(), connectionId = connectionId)
        }.map { res ->
            res.flatMap { (accountId, locations) ->
                locations.mapNotNull {
                    // A location with no id or no title is dropped from the list rather than
                    // failing the whole result.
                    if (it.id == null || it.title == null) return@mapNotNull null
                    BusinessLocation(
                        id = it.id,
                        accountId = accountId,
                        title = it.title,
                        address = it.address?.toString()
                    )
                }
            }
        }.onFailure {
            SentryHelper.captureIntegrationsErrorMessage("Google Reviews Auth - Fetch Business Locations request failed", it)
        }
    }

    override suspend fun updateLocation(locationId: String, accountId: String, connectionId: String): Result<Unit> {
        return service.runSuspendCatching {
            updateLocation(
                connectionId = connectionId,
                companyId = sessionManager.accountId(),
                accountId = accountId.extractActualId(),
                locationId = locationId.extractActualId(),
                source = "integrations",
            )
        }.onFailure {
            SentryHelper.captureIntegrationsErrorMessage("Google Reviews Auth - Update Location request failed", it)
        }
    }

    /**
     * Keeps the last segment after "/", e.g. "accounts/12/locations/34" gives "34", and a string
     * with no slash comes back unchanged.
     */
    private fun String.extractActualId(): String {
        return this.split("/").lastOrNull() ?: this
    }

    override suspend fun deactivate(connectionId: String): Result<Unit> {
        // The company is identified by the session's account id, as in updateLocation.
        return service.runSuspendCatching {
            deactivate(
                connectionId = connectionId,
                companyId = sessionManager.accountId(),
                source = "integrations"
            )
        }.onFailure {
            SentryHelper.captureIntegrationsErrorMessage("Google Reviews Auth - Deactivate Work Flow request failed", it)
        }
    }
}
