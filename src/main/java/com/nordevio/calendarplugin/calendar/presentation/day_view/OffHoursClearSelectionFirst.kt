/*
 * Callback that clears the day-view fragment's current selection when it runs.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

private class OffHoursClearSelectionFirst(
    private val fragment: DayViewFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.clearSelection()
    }
}
