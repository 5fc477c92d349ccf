/*
 * Actions the view model sends to the fragment: leave after a saved change, or show an activation
 * error.
 */
package com.nordevio.integration_module.presentation.details.video.management

import com.nordevio.integration_module.domain.model.ActivationError

internal sealed interface VideoIntegrationManagementUiAction {
    data object ReturnToDetails : VideoIntegrationManagementUiAction
    data class ShowError(val error: ActivationError) : VideoIntegrationManagementUiAction
}
