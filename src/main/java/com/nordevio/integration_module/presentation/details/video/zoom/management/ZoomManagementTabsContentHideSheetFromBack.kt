/*
 * Hides the modal bottom sheet for a back action, and because it suspends it must run in a
 * coroutine.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

import androidx.compose.material.ModalBottomSheetState

private suspend fun zoomManagementTabsContentHideSheetFromBack(
    bottomSheetState: ModalBottomSheetState
) {
    bottomSheetState.hide()
}
