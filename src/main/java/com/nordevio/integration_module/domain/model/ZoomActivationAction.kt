/*
 * Sealed set of UI actions emitted during Zoom activation: errors, a conflict dialog, opening and
 * closing the auth Custom Tab, management navigation, and a disconnect notice.
 */
package com.nordevio.integration_module.domain.model

import androidx.browser.customtabs.CustomTabsSession

sealed interface ZoomActivationAction {
    /**
     * The error and conflict-dialog actions hide the loader; every other action reports true.
     */
    val showLoading: Boolean get() = this !is ShowError && this !is ShowConflictDialog

    data class ShowError(
        val error: ActivationError
    ) : ZoomActivationAction

    data class ShowConflictDialog(
        val id: String,
        val name: String
    ) : ZoomActivationAction

    data class OpenAuthScreen(
        val session: CustomTabsSession,
        val authUrl: String
    ) : ZoomActivationAction

    data object CloseAuthScreen : ZoomActivationAction

    data object OpenManagementScreen : ZoomActivationAction

    data object ShowDisconnectedMessage : ZoomActivationAction
}
