/*
 * Syncs all date views to each emitted selected date: the date picker gets the configured week
 * start and the date, datePickerActions gets the date converted to a Date, and the day view jumps
 * to it.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarplugin.config.CalendarConfig

import kotlinx.coroutines.flow.FlowCollector

import org.threeten.bp.LocalDate

internal class SelectedDateCollector(private val fragment: ShareCalendarSlotFragment) :
    FlowCollector<LocalDate> {

    override suspend fun emit(date: LocalDate) {
        // The week start day is read from config again on every emission and set before
        // selectParticularDate, so the selection uses the current setting.
        val day = fragment.configProvider.get(CalendarConfig::weekStartDay)
        fragment.binding.datePicker.setWeekStartDay(day)
        fragment.binding.datePicker.selectParticularDate(date)
        fragment.binding.datePickerActions.setCurrentDate(
            fragment.helper.convertLocalDateToDate(date), false
        )
        fragment.binding.dayView.goToDate(date)
        // For today, scroll the day view to the start of the current hour
        if (date == fragment.dateProvider.getCurrentDate()) {
            // withMinute(0) truncates to the hour, e.g. 14:37 becomes 14:00. For any date other
            // than today, the day view's time position is left as goToDate set it.
            fragment.binding.dayView.goToTime(
                fragment.dateProvider.getCurrentTime().withMinute(0), true
            )
        }
    }
}
