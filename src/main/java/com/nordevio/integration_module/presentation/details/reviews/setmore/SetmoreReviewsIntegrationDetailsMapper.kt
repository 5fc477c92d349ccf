/*
 * Turns loaded integration details into the Setmore reviews screen state.
 */
package com.nordevio.integration_module.presentation.details.reviews.setmore

import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState.SetmoreReviews
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsMapper
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper

internal class SetmoreReviewsIntegrationDetailsMapper(
    private val uiModelMapper: IntegrationDetailsUiModelMapper,
) : IntegrationDetailsMapper<SetmoreReviews> {
    /**
     * Copies the current state, so fields not set here are kept; it ends loading, builds the UI
     * model with the shared mapper and stores the platform id that connect clicks later send.
     */
    override fun updateState(
        currentState: SetmoreReviews,
        details: IntegrationDetails
    ): SetmoreReviews = currentState.copy(
        isLoading = false,
        uiModel = uiModelMapper.mapToUiModel(details),
        platformId = details.integration.platformId
    )
}
