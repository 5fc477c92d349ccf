/*
 * Refreshes a Google Meet details state from loaded integration details. Building the UI model is
 * handed to the shared uiModelMapper, with a lambda that turns a connection id into a Manage
 * change-connection button. Platform and connection ids are copied from the integration onto the
 * state.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet

import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState
import com.nordevio.integration_module.presentation.details.IntegrationDetailsUiModel
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsMapper
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper

internal class GoogleMeetIntegrationDetailsMapper(
    private val uiModelMapper: IntegrationDetailsUiModelMapper
) : IntegrationDetailsMapper<IntegrationDetailsState.GoogleMeet> {
    override fun updateState(
        currentState: IntegrationDetailsState.GoogleMeet,
        details: IntegrationDetails
    ): IntegrationDetailsState.GoogleMeet {
        // The activation-in-progress flag is kept from the current state, so a details refresh
        // does not reset an ongoing activation.
        return currentState.copy(
            isActivationInProgress = currentState.isActivationInProgress,
            uiModel = uiModelMapper.mapToUiModel(details) { connectionId ->
                IntegrationDetailsUiModel.ButtonType.ChangeConnection.Manage(connectionId)
            },
            platformId = details.integration.platformId,
            connectionId = details.integration.connectionId
        )
    }
}
