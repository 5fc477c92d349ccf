/*
 * Callback that clears the held day-view fragment's selection on every invoke.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

private class OffHoursClearSelectionSecond(
    private val fragment: DayViewFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.clearSelection()
    }
}
