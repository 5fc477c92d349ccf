/*
 * Turns loaded integration details into the default details screen state, with the view model
 * supplying the current state and the new details.
 */
package com.nordevio.integration_module.presentation.details

import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsMapper
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper

/**
 * Default mapper for [IntegrationDetails].
 */
class DefaultIntegrationDetailsMapper(
    private val uiModelMapper: IntegrationDetailsUiModelMapper,
) : IntegrationDetailsMapper<IntegrationDetailsState.Default> {
    /**
     * Returns a copy with loading cleared and the UI model rebuilt by the injected mapper, keeping
     * every other field, so it fits directly inside a StateFlow update lambda.
     */
    override fun updateState(
        currentState: IntegrationDetailsState.Default,
        details: IntegrationDetails,
    ): IntegrationDetailsState.Default =
        currentState.copy(
            isLoading = false,
            uiModel = uiModelMapper.mapToUiModel(details),
        )
}
