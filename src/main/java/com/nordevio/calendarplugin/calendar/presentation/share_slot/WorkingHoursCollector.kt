/*
 * Passes each emitted map of working hours per date straight to the fragment's
 * workingHoursCallback, dropping the emission when the callback is null.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarview.jdo.WorkingHour

import kotlinx.coroutines.flow.FlowCollector

import org.threeten.bp.LocalDate

internal class WorkingHoursCollector(private val fragment: ShareCalendarSlotFragment) :
    FlowCollector<Map<LocalDate, List<WorkingHour>>> {

    override suspend fun emit(map: Map<LocalDate, List<WorkingHour>>) {
        fragment.workingHoursCallback?.getWorkingHours(map)
    }
}
