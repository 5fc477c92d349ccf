/*
 * Same steps as clearFocusThenClick: focus is cleared with force before onClick runs, never after.
 */
package com.nordevio.contactmodule.presentation.ui.add_team_member

import androidx.compose.ui.focus.FocusManager

private suspend fun clearFocusThenClickAlt(
    focusManager: FocusManager,
    onClick: () -> Unit,
) {
    focusManager.clearFocus(force = true)
    onClick()
}
