/*
 * Streams the details of one integration and fills in a connection state derived locally when the
 * details report none. Payment flags from the datastore and the user's external calendars are
 * combined into an ExternalConnectionConfig. Each new distinct config restarts the repository's
 * details flow. Successes are patched by title against that config, and failures pass through
 * unchanged.
 */
package com.nordevio.integration_module.domain

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.integration_module.data.repo.IIntegrationRepository
import com.nordevio.integration_module.domain.model.IntegrationBasicDetails as IntegrationDetails
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * The userId is fixed per instance, so calendars are always looked up for that one user.
 */
class GetIntegrationDetailsUseCase(
    private val userId: String,
    private val integrationRepository: IIntegrationRepository,
    private val commonsDatastore: CommonsDatastore,
    private val calendarRepository: ExternalCalendarRepository
) {

    suspend operator fun invoke(
        integrationId: String
    ): Flow<Result<IntegrationDetails>> {
        // combine emits nothing until both the datastore and the calendar flow have emitted once.
        // A null calendar list is turned into an empty one, so the config can still be built.
        return combine(
            commonsDatastore.getDatastoreInstance(),
            calendarRepository.getExternalCalendarsFlow(userId = userId)
                .map { calendars -> calendars ?: emptyList() }
        ) { datastore, calendars ->
            createConnectionConfig(datastore, calendars)
        }
            .distinctUntilChanged()
            .transformLatest { config ->
                val detailsFlow = integrationRepository.getIntegrationDetails(integrationId)
                    .map { it.fold(
                        onSuccess = { Result.success(addMissingConnectionStatus(it, config)) },
                        onFailure = { Result.failure(it) }
                    ) }
                // transformLatest cancels this collection whenever a new config arrives and starts
                // a fresh repository flow, so emitted details always use the latest config.
                // Configs that are equal by equals are dropped earlier and cause no restart.
                emitAll(detailsFlow)
            }
    }

    /**
     * The payment flags are copied straight from the datastore. The calendar flags come from the
     * list by the type strings "GOOGLE" and "OFFICE365", so an empty list gives both as inactive.
     */
    private fun createConnectionConfig(
        datastore: CommonsProtoDatastore,
        isCalendarActive: List<Calendar>
    ) = ExternalConnectionConfig(
        isCashActive = datastore.isCashActivated,
        isStripeActive = datastore.isStripeActivated,
        isSquareActive = datastore.isSquareActivated,
        isGoogleCalendarActive = isCalendarActive.isTypeActive("GOOGLE"),
        isOffice365CalendarActive = isCalendarActive.isTypeActive("OFFICE365")
    )

    // Fills in the connection state from the local config when the details report none.
    private fun addMissingConnectionStatus(
        details: IntegrationDetails,
        connectionConfig: ExternalConnectionConfig
    ) = when (details.isConnected) {
        // A connection reported in the details always wins; the config only fills a false.
        false -> details.copy(isConnected = connectionConfig.isIntegrationConnected(details.title))
        else -> details
    }
}
