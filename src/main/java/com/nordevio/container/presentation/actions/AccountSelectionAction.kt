/*
 * Two actions without data, one that triggers logout and one that shows a no-network message.
 */
package com.nordevio.container.presentation.actions

sealed interface AccountSelectionAction {
    data object TriggerLogout : AccountSelectionAction
    data object ShowNoNetworkMessage : AccountSelectionAction
}
