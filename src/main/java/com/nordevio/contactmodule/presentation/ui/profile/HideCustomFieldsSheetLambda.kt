/*
 * A suspending function object that hides the custom-fields bottom sheet. hide() suspends until
 * the animation finishes, so call it from a coroutine.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

private class HideCustomFieldsSheetLambda(
    private val customFieldsModalBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        customFieldsModalBottomSheetState.hide()
    }
}
