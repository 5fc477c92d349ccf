package com.nordevio.calendarview.listeners

import com.nordevio.calendarview.jdo.WorkingHour
import org.threeten.bp.LocalDate

/**
 * Callback to get invoked when working hours are loaded
 */
interface WorkingHoursCallback {
    /**
     * @param workingHours - working hours list
     */
    fun getWorkingHours(workingHours: Map<LocalDate, List<WorkingHour>?>)
}
