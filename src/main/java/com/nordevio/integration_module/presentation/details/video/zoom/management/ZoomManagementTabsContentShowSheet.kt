/*
 * Suspends until the given modal bottom sheet is shown, by delegating to
 * ModalBottomSheetState.show.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

import androidx.compose.material.ModalBottomSheetState

private suspend fun zoomManagementTabsContentShowSheet(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.show()
}
