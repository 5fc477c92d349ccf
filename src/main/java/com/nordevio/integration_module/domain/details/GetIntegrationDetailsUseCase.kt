package com.nordevio.integration_module.domain.details

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.integration_module.data.repo.IIntegrationRepository
import com.nordevio.integration_module.domain.model.ExternalConnectionConfig
import com.nordevio.integration_module.domain.model.IntegrationBasicDetails
import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

/**
 * Use case for getting integration details.
 *
 * Combines the integration data with:
 * - Commons datastore settings (CASH, Stripe, Square and Premium status)
 * - The user's external calendars (Google and Office 365)
 *
 * @property integrationRepository Repository for fetching integration data
 * @property commonsDatastore Repository for accessing CommonsDatastore settings
 * @property calendarRepository Repository for the user's external calendars
 * @property sessionManager Session manager for user session
 */
class GetIntegrationDetailsUseCase @Inject constructor(
    private val integrationRepository: IIntegrationRepository,
    private val commonsDatastore: CommonsDatastore,
    private val calendarRepository: ExternalCalendarRepository,
    private val sessionManager: SessionManager
) {

    /**
     * Gets integration details for the given integration ID.
     *
     * This method:
     * - Fetches basic integration details from the repository
     * - Fills in the connection status when the repository reports it as not connected
     * - Checks if the user is premium
     * - Checks if the user has native app access (owner)
     *
     * @param integrationId The integration ID to fetch overview for
     * @return Flow of Result with IntegrationDetails containing the integration overview and premium status
     */
    operator fun invoke(integrationId: String): Flow<Result<IntegrationDetails>> = combine(
        commonsDatastore.getDatastoreInstance(),
        calendarRepository.getExternalCalendarsFlow(sessionManager.userId())
    ) { commonsDetails, externalCalendars ->
        createConnectionConfig(commonsDetails, externalCalendars)
    }.distinctUntilChanged().transformLatest { connectionConfig ->
        emitAll(
            integrationRepository.getIntegrationDetails(integrationId)
                .map { result ->
                    result.fold(
                        onSuccess = { basicDetails ->
                            val updatedDetails = addMissingConnectionStatus(basicDetails, connectionConfig)
                            Result.success(
                                IntegrationDetails(
                                    integration = updatedDetails,
                                    isProAccount = connectionConfig.isAccountPremium,
                                    canGetPro = sessionManager.accessType() == AccessType.OWNER,
                                    getProButtonRes = connectionConfig.getProState.getProButtonTextRes
                                )
                            )
                        },
                        onFailure = { throwable ->
                            Result.failure(throwable)
                        }
                    )
                }
        )
    }

    /**
     * Runs on every datastore or calendar emission. A config that differs from the previous one
     * cancels the repository collection in invoke and restarts it. Google and Office count as
     * connected when at least one calendar of that type exists. An empty calendar list leaves both
     * false.
     */
    private fun createConnectionConfig(
        commonsDetails: CommonsProtoDatastore,
        externalCalendars: List<Calendar>
    )= ExternalConnectionConfig(
        isCashActive = commonsDetails.isCashActivated,
        isStripeActive = commonsDetails.isStripeActivated,
        isSquareActive = commonsDetails.isSquareActivated,
        isGoogleCalendarActive = externalCalendars.any { it.type == ExternalCalendarType.GOOGLE },
        isOffice365CalendarActive = externalCalendars.any { it.type == ExternalCalendarType.OFFICE365},
        isAccountPremium = commonsDetails.isPremium,
        getProState = commonsDetails.run {
            // Built from the same datastore snapshot as isAccountPremium, so the pro button text
            // and the premium flag never disagree within one IntegrationDetails.
            GetProState(
                showGetProLabel = isPremium,
                isFreeTrial = showFreeTrial,
            )
        }
    )

    /**
     * Adds the isConnected status to basic integration details.
     *
     * Details already marked as connected are returned unchanged; otherwise the
     * status is taken from the connection config based on the integration title.
     *
     * @param details Basic integration details to update
     * @param connectionConfig Connection state of the external services
     * @return Integration details with isConnected status set
     */
    private fun addMissingConnectionStatus(
        details: IntegrationBasicDetails,
        connectionConfig: ExternalConnectionConfig
    ): IntegrationBasicDetails {
        // If API provided isConnected, use it
        if (details.isConnected) {
            // A connected status from the repository always wins. The config can only turn false
            // into true, never true into false.
            return details
        }

        // Matched on the integration's title, not on integrationId, so the result depends on the
        // title the repository returns.
        val isConnected = connectionConfig.isIntegrationConnected(details.title)
        // copy changes only isConnected, and every other field comes from the repository
        // unchanged.
        return details.copy(isConnected = isConnected)
    }
}
