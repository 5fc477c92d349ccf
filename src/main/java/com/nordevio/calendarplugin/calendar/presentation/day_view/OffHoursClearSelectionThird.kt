/*
 * Callback that clears the day-view fragment's selection each time it runs.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

private class OffHoursClearSelectionThird(
    private val fragment: DayViewFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.clearSelection()
    }
}
