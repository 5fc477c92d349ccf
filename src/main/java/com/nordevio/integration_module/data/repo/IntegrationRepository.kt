/*
 * Fetches the integrations listing from the remote service, turns it into domain sections, and
 * serves per-integration details and connection status from it. Each successful listing fetch is
 * emitted into a one-slot replay cache, and the details and status lookups read only that cache,
 * so getIntegrationSections must succeed before they can find any entry. Pro-only flags combine
 * each entry's own flags with the MMSU plan flag read from the datastore. Details join the cached
 * listing entry with a second per-platform request.
 */
package com.nordevio.integration_module.data.repo

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.integration_module.config.IntegrationApiConfiguration
import com.nordevio.integration_module.data.api.model.IntegrationDetailsContentResponse
import com.nordevio.integration_module.data.api.model.IntegrationsResponse
import com.nordevio.integration_module.data.api.model.IntegrationsResponse.Integrations.Integration.ConnectionStatus.ACTIVE
import com.nordevio.integration_module.data.api.model.IntegrationsResponse.Integrations.Integration.NoShow.BusinessType.Hipaa
import com.nordevio.integration_module.data.api.model.IntegrationsResponse.Integrations.Integration.NoShow.BusinessType.Other
import com.nordevio.integration_module.data.api.model.IntegrationsResponse.Integrations.Integration.Show.Dependency.CALENDAR
import com.nordevio.integration_module.data.service.IntegrationService
import com.nordevio.integration_module.domain.model.Integration
import com.nordevio.integration_module.domain.model.IntegrationBasicDetails
import com.nordevio.integration_module.domain.model.IntegrationConnectionStatus
import com.nordevio.integration_module.domain.model.IntegrationDependency
import com.nordevio.integration_module.domain.model.IntegrationIndustry
import com.nordevio.integration_module.domain.model.IntegrationSection
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.integrationpreferences.IntegrationAppPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * With a singleton scope, every caller of this instance shares the one listing cache below.
 */
@Singleton
internal class IntegrationRepository @Inject constructor(
    private val service: IntegrationService,
    private val apiConfig: IntegrationApiConfiguration,
    commonsDatastore: CommonsDatastore
) : IIntegrationRepository {

    //Cache the integrations listing
    private val listingCache: MutableSharedFlow<IntegrationsResponse> = MutableSharedFlow(1)
    /**
     * Maps each datastore snapshot to its MMSU plan flag, and is read both once per listing call
     * and continuously by the details flow.
     */
    private val hasMMSUPlan: Flow<Boolean> = commonsDatastore.getDatastoreInstance()
        .map { it.isMMSUPlan }

    override suspend fun getIntegrationSections(userEmail: String): Result<List<IntegrationSection>> {
        // Takes only the current value. A flow that completes empty gives null, which counts as no
        // plan.
        val hasMMSUPlan = hasMMSUPlan.firstOrNull() == true
        // On failure it returns before the emit, so the previously cached listing stays in place.
        val integrations = getIntegrations().getOrElse { return Result.failure(it) }
        // Replaces the replayed listing, and any active details flow sees the new value.
        listingCache.emit(integrations)
        return Result.success(integrations.toDomain(hasMMSUPlan))
    }

    private suspend fun getIntegrations(): Result<IntegrationsResponse> = service.runSuspendCatching {
        // A missing account id is sent as an empty string instead of failing locally.
        getIntegrations(apiConfig.appId, IntegrationAppPreferences.accountId.orEmpty())
    }

    private suspend fun getDetailsContent(platformId: String): Result<IntegrationDetailsContentResponse> =
        service.runSuspendCatching {
            getIntegrationDetails(
                brandAppId = apiConfig.appId,
                companyKey = IntegrationAppPreferences.accountId.orEmpty(),
                platformId = platformId
            )
        }

    /**
     * Builds one IntegrationSection per response section, keeping their order.
     */
    private fun IntegrationsResponse.toDomain(hasMMSUPlan: Boolean) = this.sections.map {
        IntegrationSection(it.title, it.integrations.map { integration ->
            val show = integration.show
            // Both blocks are optional. When one is absent, its currency, country, dependency or
            // industry lists become null rather than empty.
            val noShow = integration.noShow
            Integration(
                id = integration.id,
                name = integration.name,
                description = integration.description,
                logoUrl = integration.pngLogoUrl,
                isProOnly = isIntegrationProOnly(
                    integration.isMMSUSupport,
                    integration.isProOnly,
                    hasMMSUPlan
                ),
                allowedCurrencies = show?.currency,
                allowedCountries = show?.location,
                externalDependencies = show?.dependency?.map { it.toDomain() },
                bannedIndustries = noShow?.businessType?.map { it.toDomain() },
                isConnected = integration.connectionStatus == ACTIVE
            )
        })
    }

    /**
     * Other keeps the name it carries, while Hipaa maps to a fixed value.
     */
    private fun IntegrationsResponse.Integrations.Integration.NoShow.BusinessType.toDomain() = when (this) {
        is Other -> IntegrationIndustry.Other(name)
        Hipaa -> IntegrationIndustry.Hipaa
    }

    private fun IntegrationsResponse.Integrations.Integration.Show.Dependency?.toDomain() = when (this) {
        // A null dependency becomes OTHER instead of being dropped.
        null -> IntegrationDependency.OTHER
        CALENDAR -> IntegrationDependency.CALENDAR
    }

    /**
     * Nothing is emitted until the listing cache and the plan flow have each produced a value.
     * After that, a new emission comes only when the matching entry or the plan flag actually
     * changes, and each emission makes a fresh details request.
     */
    override fun getIntegrationDetails(id: String): Flow<Result<IntegrationBasicDetails>> = combine(
        listingCache.map { integrations ->
            integrations.sections
                .flatMap { it.integrations }
                .find { it.id == id }
        }.distinctUntilChanged(),
        hasMMSUPlan.distinctUntilChanged()
    ) { integration, hasMMSUPlan ->
        //Cant proceed without listing
        if (integration == null) {
            // The id is not in the cached listing, so the details request is skipped.
            return@combine Result.failure(IllegalArgumentException(NO_INTEGRATION_FOUND))
        }
        // Any fetch error is collapsed to null, so the caller only ever sees
        // FAILED_TO_FETCH_DETAILS.
        val details = getDetailsContent(integration.platformId).getOrNull()
        // A response without data is treated the same as a failed fetch.
        details?.data?.let {
            Result.success(mapToBasicDetails(integration, details, hasMMSUPlan))
        } ?: Result.failure(IllegalStateException(FAILED_TO_FETCH_DETAILS))
    }

    private fun mapToBasicDetails(
        listing: IntegrationsResponse.Integrations.Integration,
        detailsContent: IntegrationDetailsContentResponse,
        hasMMSUPlan: Boolean
    ): IntegrationBasicDetails {
        // Null when the listing name matches no SupportedIntegration, which removes both
        // instructions and external app info.
        val supportedIntegration = SupportedIntegration.fromIntegrationName(listing.name)
        return IntegrationBasicDetails(
            title = listing.name,
            imageUrl = detailsContent.data?.popUpImageUrl,
            logoUrl = listing.pngLogoUrl,
            aboutHeader = detailsContent.data?.cardTitle ?: "",
            aboutContent = detailsContent.data?.longDescription?.joinToString("\n") ?: "",
            instructions = if (supportedIntegration == null || !supportedIntegration.canBeActivated) {
                // Unknown integrations and those that cannot be activated get no instructions,
                // even if the response contains some.
                emptyList()
            } else {
                detailsContent.data?.instruction ?: emptyList()
            },
            articleUrl = detailsContent.data?.supportArticle,
            isConnected = listing.connectionStatus == ACTIVE,
            externalActivationAppInfo = supportedIntegration?.let { toExternalAppInfo(it) },
            connectionId = listing.connectionId,
            platformId = listing.platformId,
            appId = apiConfig.appId,
            isProOnly = isIntegrationProOnly(
                listing.isMMSUSupport,
                listing.isProOnly,
                hasMMSUPlan
            )
        )
    }

    /**
     * Returns null unless all three of app name, package name and store path are present.
     */
    private fun toExternalAppInfo(integration: SupportedIntegration): IntegrationBasicDetails.ExternalActivationAppInfo? {
        if (integration.packageName == null || integration.storePath == null || integration.appName == null) {
            return null
        }
        // The non-null assertions are reached only after the checks above have passed.
        return IntegrationBasicDetails.ExternalActivationAppInfo(
            appName = integration.appName!!,
            packageName = integration.packageName!!,
            storePath = integration.storePath!!
        )
    }

    /**
     * A shared flow never completes, so with nothing cached this suspends until the first listing
     * is emitted. The match is by name, ignoring case, and it yields null when no entry matches.
     */
    override suspend fun getConnectionStatus(integration: SupportedIntegration) = listingCache.firstOrNull()
        ?.sections
        ?.flatMap { it.integrations }
        ?.firstOrNull { it.name.equals(integration.integrationName, ignoreCase = true) }
        ?.let {
            IntegrationConnectionStatus(it.id, integration.integrationName, it.connectionStatus == ACTIVE)
        }

    /**
     * For example, a pro-only entry with MMSU support is free for a user on the MMSU plan but
     * pro-only without it. An entry that is not pro-only is never pro-only, whatever the plan.
     */
    private fun isIntegrationProOnly(hasMMSUSupport: Boolean, isProOnly: Boolean, hasMMSUPlan: Boolean): Boolean {
        return isProOnly && (!hasMMSUSupport || !hasMMSUPlan)
    }

    /**
     * These messages end up inside the failure Results returned by getIntegrationDetails.
     */
    private companion object {
        @Deprecated("Use string from resources instead")
        const val NO_INTEGRATION_FOUND = "No integration found in listing"

        @Deprecated("Use string from resources instead")
        const val FAILED_TO_FETCH_DETAILS = "Failed to fetch integration details"
    }
}
