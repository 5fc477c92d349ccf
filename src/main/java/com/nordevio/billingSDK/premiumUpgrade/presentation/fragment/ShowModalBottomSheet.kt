/*
 * Suspends until a Material modal bottom sheet finishes moving to its shown state, so it must run
 * inside a coroutine.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun showModalBottomSheet(modalBottomSheetState: ModalBottomSheetState) {
    modalBottomSheetState.show()
}
