/*
 * Hides the modal bottom sheet after an item action, and because it suspends it must run in a
 * coroutine.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

import androidx.compose.material.ModalBottomSheetState

private suspend fun zoomManagementTabsContentHideSheetFromItem(
        bottomSheetState: ModalBottomSheetState
) {
    bottomSheetState.hide()
}
