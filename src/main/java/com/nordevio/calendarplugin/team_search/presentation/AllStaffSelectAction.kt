/*
 * Click handler for the all-staff radio button: marks isSelected through the helper only when it
 * is not already selected, then always calls allStaffSelected.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.runtime.MutableState

internal class AllStaffSelectAction(
    private val allStaffSelected: () -> Unit,
    private val isSelected: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (!allStaffViewIsSelected(isSelected)) {
            setAllStaffViewIsSelected(isSelected, true)
        }
        allStaffSelected()
    }
}
