/*
 * Builds a live list of integration sections for the current account, and recomputes it whenever
 * any input flow emits. Company facts (custom fields, the FHIR flag and the plan config) are
 * merged into a CompanyInfo. Sections are fetched again on each refresh trigger or datastore
 * emission. Calendar connections and remote config complete a four-way combine whose transform
 * drops the reviews section when the remote flag is off, hides integrations not allowed for the
 * company, and sets connection status for calendar-dependent ones. Nothing is emitted until every
 * combined flow has emitted at least once.
 */
package com.nordevio.integration_module.domain.list

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.integration_module.data.repo.IIntegrationRepository
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.model.ExternalConnectionConfig
import com.nordevio.integration_module.domain.model.Integration
import com.nordevio.integration_module.domain.model.IntegrationDependency
import com.nordevio.integration_module.domain.model.IntegrationIndustry
import com.nordevio.integration_module.domain.model.Integrations
import com.nordevio.integration_module.presentation.list.toIntegrationPlanConfig
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Compared case-insensitively with whole section titles, so "review" matches but "Reviews" does
 * not.
 */
internal const val REVIEWS_SECTION = "REVIEW"

class GetIntegrationsUseCase @Inject constructor(
    private val integrationRepository: IIntegrationRepository,
    private val contactRepository: IContactRepository,
    private val commonsDatastore: CommonsDatastore,
    private val calendarRepository: ExternalCalendarRepository,
    private val refreshHandler: IntegrationsRefreshHandler,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    private val sessionManager: SessionManager
) {
    /**
     * Suspends only to get the datastore instance; the returned Flow does no work until it is
     * collected.
     */
    suspend operator fun invoke(): Flow<Result<Integrations>> {
        val datastore = commonsDatastore.getDatastoreInstance()

        // The contact and account sources fall back to an empty field list or false on error, so
        // their failure does not end the whole flow. The datastore source has no catch, so its
        // errors propagate.
        val companyInfo = combine(
            contactRepository
                .getContactByIdFlow(sessionManager.accountId())
                .map { it?.customField ?: emptyList() }
                .ignoreMissingCustomFields()
                .catch { emit(listOf()) },
            contactRepository.getAccount()
                .map { it?.isFHIR ?: false }
                .distinctUntilChanged()
                .catch { emit(false) },
            datastore
                .map { it.toIntegrationPlanConfig() }
                .distinctUntilChanged(),
            CompanyInfo.Companion::create
        )

        // onStart emits one Unit so sections load without waiting for an explicit refresh. combine
        // keeps the latest email, so each later refresh fetches with the current one, and a null
        // email is sent as an empty string.
        val integrationsSection = refreshHandler.refreshTrigger
            .onStart { emit(Unit) }
            .combine(datastore.map { it.userEmail }) { _, email ->
                integrationRepository.getIntegrationSections(email.orEmpty())
            }

        // sectionsResult.map transforms only a success; a failed fetch passes through unchanged as
        // a failure Result.
        return combine(
            integrationsSection,
            companyInfo.distinctUntilChanged(),
            calendarRepository.getExternalCalendarsFlow(sessionManager.userId()).map { calendars ->
                createConnectionConfig(calendars)
            },
            remoteConfigManager.state
        ) { sectionsResult, info, connectionConfig, remoteConfigs ->
            sectionsResult.map { sections ->
                val filteredSections = if (!remoteConfigs.showReviewsIntegrations) {
                    // Example: with showReviewsIntegrations false, a section titled "Review" is
                    // removed, while one titled "Reviews" stays.
                    sections.filter { section -> !section.title.equals(REVIEWS_SECTION, true) }
                } else {
                    sections
                }

                // canGetPro is read from the session on each emission rather than from a flow, so
                // a change to it appears only when another input emits.
                Integrations(
                    sections = filteredSections.map { section ->
                        section.copy(integrations = section.integrations.filterAndAddConnectionStatus(info, connectionConfig))
                    },
                    isUserPremium = info.isPremium,
                    getProButtonRes = info.getProButtonRes,
                    canGetPro = sessionManager.accessType() == AccessType.OWNER
                )
            }
        }
    }

    // An empty list following a non-empty one is treated as missing data and skipped
    private fun Flow<List<LinkedCustomField>>.ignoreMissingCustomFields() = distinctUntilChanged { old, new ->
        (old.isNotEmpty() && new.isEmpty()) || old == new
    }

    /**
     * A null calendar list and an empty one both give false for both flags. All other fields keep
     * their false defaults, so only the Google and Office 365 calendar names can come out
     * connected here.
     */
    private fun createConnectionConfig(calendars: List<Calendar>?) = ExternalConnectionConfig(
        isGoogleCalendarActive = calendars?.any {
            it.type == ExternalCalendarType.GOOGLE
        } ?: false,
        isOffice365CalendarActive = calendars?.any {
            it.type == ExternalCalendarType.OFFICE365
        } ?: false
    )

    /**
     * mapNotNull filters and copies in one pass and keeps the repository's order of integrations.
     */
    private fun List<Integration>.filterAndAddConnectionStatus(
        companyInfo: CompanyInfo,
        externalConnectionConfig: ExternalConnectionConfig
    ): List<Integration> = mapNotNull { integration ->
        val shouldShow = integration.isAllowed(companyInfo)
        if (shouldShow) {
            // Only integrations whose dependencies include CALENDAR take their status from the
            // calendar config; a null dependency list keeps the repository's isConnected.
            integration.copy(
                isConnected = if (integration.externalDependencies?.contains(IntegrationDependency.CALENDAR) == true) {
                    externalConnectionConfig.isIntegrationConnected(integration.name)
                } else {
                    integration.isConnected
                }
            )
        } else {
            null
        }
    }

    /**
     * All three checks must pass, and a null list means no restriction. Example: if
     * allowedCurrencies is ["USD"] and the company currency is null, nothing matches and the
     * integration is hidden.
     */
    private fun Integration.isAllowed(
        companyInfo: CompanyInfo
    ): Boolean {
        val currencyIsAllowed = allowedCurrencies?.any { it == companyInfo.currency } ?: true
        val countryIsAllowed = allowedCountries?.any { it == companyInfo.country } ?: true
        // For a HIPAA-compliant company only a Hipaa ban applies and named Other entries are
        // ignored. Otherwise only an Other whose name equals the company industry bans it.
        // Example: [Hipaa] hides the integration only for HIPAA-compliant companies.
        val industryIsUnbanned = bannedIndustries?.none { industry ->
            if (companyInfo.isHipaaCompliant) {
                industry == IntegrationIndustry.Hipaa
            } else {
                industry is IntegrationIndustry.Other && industry.name == companyInfo.industry
            }
        } ?: true
        return currencyIsAllowed && countryIsAllowed && industryIsUnbanned
    }

    /**
     * create sets isPremium from the plan's showGetProLabel, so the default false applies only to
     * direct construction.
     */
    private data class CompanyInfo(
        val industry: String?,
        val currency: String?,
        val country: String?,
        val isHipaaCompliant: Boolean,
        val isPremium: Boolean = false,
        val getProButtonRes: Int
    ) {
        companion object {
            fun create(
                customFields: List<LinkedCustomField>,
                isHipaaCompliant: Boolean,
                planConfig: GetProState
            ): CompanyInfo {
                // Fields are looked up by fixed field info ids. An absent field yields null, which
                // fails any non-null allowed list.
                val industry = customFields.getField("f191a45f-63b6-4779-a147-32b55694a1c7")
                val currency = customFields.getField("904b0309-0435-4df3-a3d3-ae90707b6573")
                val country = customFields.getField("a7817b12-d247-42b2-8f86-fb51fd5ec614")
                return CompanyInfo(industry, currency, country, isHipaaCompliant, planConfig.showGetProLabel, planConfig.getProButtonTextRes)
            }

            private fun List<LinkedCustomField>.getField(key: String): String? {
                // If an id appears more than once, the first matching field's value is used.
                return find { it.fieldInfoID == key }?.value
            }
        }
    }
}
