/*
 * Watches the back-stack entry's saved state for the global action sheet closing. On a true flag,
 * it clears the fragment's selection.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.observeGlobalActionSheetClosed(
    entry: NavBackStackEntry,
    fragment: DayViewFragment
) {
    entry.savedStateHandle
        .getStateFlow("global_action_sheet_closed", false).collect { wasClosed ->
            if (wasClosed) {
                fragment.clearSelection()
                // StateFlow skips a value equal to its current one, so without this reset a later
                // true would never be seen.
                entry.savedStateHandle.set("global_action_sheet_closed", false)
            }
        }
}
