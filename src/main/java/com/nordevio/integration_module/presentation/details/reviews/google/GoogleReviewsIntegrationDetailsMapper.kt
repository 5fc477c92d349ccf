/*
 * Turns loaded integration details into the next Google Reviews screen state. It copies the
 * existing state, clears loading, builds a UI model with the injected mapper and takes the
 * connection id from the details.
 */
package com.nordevio.integration_module.presentation.details.reviews.google

import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsMapper
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper

internal class GoogleReviewsIntegrationDetailsMapper(
    private val uiModelMapper: IntegrationDetailsUiModelMapper
) : IntegrationDetailsMapper<IntegrationDetailsState.GoogleReviews> {
    /**
     * Fields not named in the copy keep their current values, so a reload leaves the stored
     * activation state as it was.
     */
    override fun updateState(
        currentState: IntegrationDetailsState.GoogleReviews,
        details: IntegrationDetails
    ): IntegrationDetailsState.GoogleReviews =
        currentState.copy(
            isLoading = false,
            uiModel = uiModelMapper.mapToUiModel(details),
            connectionId = details.integration.connectionId
        )
}
