/*
 * Rebuilds the Zoom integration details state from newly loaded integration details. The UI model
 * comes from the shared uiModelMapper, which is given a lambda that wraps the details in a Manage
 * change-connection button. The platform and connection ids are then copied from the integration.
 */
package com.nordevio.integration_module.presentation.details.video.zoom

import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState
import com.nordevio.integration_module.presentation.details.IntegrationDetailsUiModel
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsMapper
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper

internal class ZoomIntegrationDetailsMapper(
    private val uiModelMapper: IntegrationDetailsUiModelMapper,
) : IntegrationDetailsMapper<IntegrationDetailsState.Zoom> {
    /**
     * copy keeps every other field of currentState; only uiModel, platformId and connectionId are
     * replaced.
     */
    override fun updateState(
        currentState: IntegrationDetailsState.Zoom,
        details: IntegrationDetails,
    ): IntegrationDetailsState.Zoom =
        currentState.copy(
            uiModel = uiModelMapper.mapToUiModel(details) { integrationDetails ->
                IntegrationDetailsUiModel.ButtonType.ChangeConnection.Manage(integrationDetails)
            },
            platformId = details.integration.platformId,
            connectionId = details.integration.connectionId
        )
}
