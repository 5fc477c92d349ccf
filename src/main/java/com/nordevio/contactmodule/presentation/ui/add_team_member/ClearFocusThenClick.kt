/*
 * Forcibly clears the current focus, then runs the click callback, in that order.
 */
package com.nordevio.contactmodule.presentation.ui.add_team_member

import androidx.compose.ui.focus.FocusManager

private suspend fun clearFocusThenClick(
    focusManager: FocusManager,
    onClick: () -> Unit,
) {
    focusManager.clearFocus(force = true)
    onClick()
}
