/*
 * Builds a live flow of the integrations a user may see by combining three sources: company
 * details (custom fields, account HIPAA flag, premium flag), integration sections reloaded on
 * demand, and which external calendars are active. On each combined emission, every section's
 * integrations are filtered by currency, country and banned industry, and calendar-dependent ones
 * get their connected state from the calendar flags. The sections result is mapped in place, so
 * the returned flow carries that Result wrapping.
 */
package com.nordevio.integration_module.domain

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.integration_module.data.repo.IIntegrationRepository
import com.nordevio.integration_module.domain.model.Integration
import com.nordevio.integration_module.domain.model.IntegrationDependency
import com.nordevio.integration_module.domain.model.IntegrationIndustry
import com.nordevio.integration_module.domain.model.Integrations
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * companyId names the contact whose custom fields describe the company, userId selects the
 * external calendars, and accessType alone decides canGetPro.
 */
class GetIntegrationsUseCase(
    private val userId: String,
    private val companyId: String,
    private val accessType: AccessType,
    private val integrationRepository: IIntegrationRepository,
    private val contactRepository: IContactRepository,
    private val commonsDatastore: CommonsDatastore,
    private val calendarRepository: ExternalCalendarRepository,
    private val refreshHandler: IntegrationsRefreshHandler
) {
    companion object {
        /**
         * Calendar type keys given to isTypeActive when building the ExternalConnectionConfig.
         */
        private const val GOOGLE_TYPE = "GOOGLE"
        private const val OFFICE_365_TYPE = "OFFICE365"

        //Industry
        private const val INDUSTRY_FIELD_ID = "f191a45f-63b6-4779-a147-32b55694a1c7"

        //Currency
        private const val CURRENCY_FIELD_ID = "904b0309-0435-4df3-a3d3-ae90707b6573"

        //Country
        private const val COUNTRY_FIELD_ID = "a7817b12-d247-42b2-8f86-fb51fd5ec614"
    }

    /**
     * Snapshot of company facts read by isAllowed; as a data class it lets distinctUntilChanged
     * drop identical snapshots.
     */
    private data class CompanyInfo(
        val industry: String?,
        val currency: String?,
        val country: String?,
        val isHipaaCompliant: Boolean,
        val isPremium: Boolean
    ) {
        companion object {
            fun create(
                customFields: List<LinkedCustomField>,
                isHipaaCompliant: Boolean,
                isPremium: Boolean
            ): CompanyInfo {
                return CompanyInfo(
                    industry = getField(customFields,INDUSTRY_FIELD_ID),
                    currency = getField(customFields,CURRENCY_FIELD_ID),
                    country = getField(customFields,COUNTRY_FIELD_ID),
                    isHipaaCompliant = isHipaaCompliant,
                    isPremium = isPremium
                )
            }

            /**
             * Returns the value of the first field with a matching fieldInfoID, or null when none
             * matches, so isAllowed then compares null against the allowed lists.
             */
            private fun getField(fields: List<LinkedCustomField>, key: String): String? {
                return fields.find { it.fieldInfoID == key }?.value
            }
        }
    }

    /*
    * Merges data from multiple flows to determine and return the integrations the user has access to.
    * */
    suspend operator fun invoke(): Flow<Result<Integrations>> {
        // The same datastore flow feeds both the premium flag and the user email, each through its
        // own map.
        val datastoreFlow = commonsDatastore.getDatastoreInstance()

        // combine emits nothing until all three inputs have emitted once. Contact errors fall back
        // to an empty field list, and account errors fall back to not HIPAA (a null account also
        // counts as false), so those failures do not end the flow. Datastore errors are not
        // caught.
        val companyInfo = combine(
            contactRepository.getContactByIdFlow(companyId)
                .map { contact -> contact?.customField ?: emptyList() }
                .ignoreMissingCustomFields()
                .catch { emit(emptyList()) },
            contactRepository.getAccount()
                .map { account -> account?.isFHIR == true }
                .distinctUntilChanged()
                .catch { emit(false) },
            datastoreFlow
                .map { datastore -> datastore.isPremium }
                .distinctUntilChanged(),
            CompanyInfo::create
        ).distinctUntilChanged()

        // onStart supplies the first trigger so sections load without waiting for a refresh. Each
        // later trigger or email change reloads them, with a null email sent as an empty string.
        val integrations = combine(
            refreshHandler.refreshTrigger.onStart { emit(Unit) },
            datastoreFlow.map { it.userEmail }
        ) { _, userEmail ->
            integrationRepository.getIntegrationSections(
                userEmail = userEmail.orEmpty()
            )
        }

        // Recomputed whenever the user's calendar list changes.
        val externalConnections = calendarRepository.getExternalCalendarsFlow(userId)
            .map { calendars -> createConnectionConfig(calendars) }

        // Any emission from the three sources rebuilds the whole Integrations value from their
        // latest values.
        return combine(
            integrations,
            companyInfo,
            externalConnections
        ){ integrations, companyInfo, externalConnectionConfig ->
            integrations.map { sections ->
                Integrations(
                    sections = sections.map { section ->
                        section.copy(
                            integrations = section.integrations.filterAndAddConnectionStatus(
                                companyInfo = companyInfo,
                                externalConnectionConfig = externalConnectionConfig
                            )
                        )
                    },
                    isUserPremium = companyInfo.isPremium,
                    getProButtonRes = GetProState().getProButtonTextRes,
                    canGetPro = accessType == AccessType.OWNER
                )
            }
        }
    }

    /*
    * An empty list following a non-empty one is treated as unchanged, so a temporary
    * loss of the custom fields does not produce a new emission.
    */
    private fun Flow<List<LinkedCustomField>>.ignoreMissingCustomFields(): Flow<List<LinkedCustomField>> {
        // Example: [a] then [] is treated as equal and skipped, so downstream keeps [a]. [] then
        // [a] is emitted, and [a] then [a] is skipped.
        return this.distinctUntilChanged { old, new ->
            (old.isNotEmpty() && new.isEmpty()) || (old == new)
        }
    }

    /**
     * A null calendar list leaves both flags false.
     */
    private fun createConnectionConfig(calendars: List<Calendar>?): ExternalConnectionConfig {
        return ExternalConnectionConfig(
            isGoogleCalendarActive = calendars?.isTypeActive(GOOGLE_TYPE) == true,
            isOffice365CalendarActive = calendars?.isTypeActive(OFFICE_365_TYPE) == true
        )
    }

    /**
     * Keeps input order and drops items that fail isAllowed.
     */
    private fun List<Integration>.filterAndAddConnectionStatus(
        companyInfo: CompanyInfo,
        externalConnectionConfig: ExternalConnectionConfig
    ): List<Integration> {
        val result = ArrayList<Integration>()
        for (item in this) {
            var updatedItem: Integration? = null
            if (item.isAllowed(companyInfo)) {
                updatedItem = item.copy(
                    isConnected = if (item.externalDependencies?.contains(IntegrationDependency.CALENDAR) == true) {
                        externalConnectionConfig.isIntegrationConnected(item.name)
                    } else {
                        item.isConnected
                    }
                )
            }
            updatedItem?.let { result.add(it) }
        }
        return result
    }

    private fun Integration.isAllowed(companyInfo: CompanyInfo): Boolean {
        // A null allow-list means no restriction, while an empty list rejects every company
        // because any on an empty list is false.
        val isCurrencyMatching = allowedCurrencies?.any { it == companyInfo.currency } ?: true
        val isCountryMatching = allowedCountries?.any { it == companyInfo.country } ?: true
        // A HIPAA-compliant company is blocked only by a Hipaa ban. Any other company is blocked
        // by an Other entry whose name equals its industry field. Example: with bans [Hipaa], a
        // non-HIPAA company passes. A null ban list allows all.
        val isIndustryAllowed = bannedIndustries?.none { industry ->
            if (companyInfo.isHipaaCompliant) {
                industry == IntegrationIndustry.Hipaa
            } else {
                industry is IntegrationIndustry.Other && industry.name == companyInfo.industry
            }
        } ?: true
        return isCurrencyMatching && isCountryMatching && isIndustryAllowed
    }
}
