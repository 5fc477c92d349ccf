package com.nordevio.integration_module.presentation.details.base

import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState

/**
 * A generic mapper interface for updating integration details states.
 */
internal fun interface IntegrationDetailsMapper<State : IntegrationDetailsState> {
    /**
     * Transforms the current state into a new state by applying details from the provided model.
     */
    fun updateState(
        currentState: State, details: IntegrationDetails
    ): State
}
