/*
 * Draws the same all-staff row, but each invocation first writes Unit to contentTracker, a state
 * the enclosing layout can observe to learn the content was recomposed.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AllStaffContentTracked(
    private val contentTracker: MutableState<Unit>,
    private val activity: TeamSearchActivity,
    private val selected: Boolean,
    private val allStaffSelected: () -> Unit,
    private val isSelected: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // Signals the layout that its content has been recomposed.
        contentTracker.value = Unit;
        AllStaffRow(activity, selected, allStaffSelected, isSelected);
    }

}
