/*
 * Callback that clears the day-view fragment's current selection each time it runs.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

private class DoubleBookingClearSelectionFirst(
    private val fragment: DayViewFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.clearSelection()
    }
}
