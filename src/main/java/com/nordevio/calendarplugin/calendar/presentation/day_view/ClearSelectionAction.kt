/*
 * Wraps the fragment's clearSelection call as a no-argument function value.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

class ClearSelectionAction(private val fragment: DayViewFragment) : () -> Unit {
    override fun invoke() {
        fragment.clearSelection()
    }
}
