/*
 * A suspending function object that shows the pro bottom sheet when the current ProfileState's
 * showProSheet flag is set and hides it when the flag is clear.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State

import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileState
import kotlinx.coroutines.CoroutineScope

private class ProSheetVisibilityLambda(
    private val proBottomSheetState: ModalBottomSheetState,
    private val uiStateDelegate: State<ProfileState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The State is read at invocation time, so each call acts on the latest flag and not on
        // the value at construction.
        if (uiStateDelegate.value.showProSheet) {
            proBottomSheetState.show()
        } else {
            proBottomSheetState.hide()
        }
    }
}
