/*
 * A suspending function object that hides the confirmation bottom sheet. hide() suspends until the
 * sheet's animation ends, so it must run in a coroutine.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

private class HideConfirmationSheetLambda(
    private val confirmationBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        confirmationBottomSheetState.hide()
    }
}
