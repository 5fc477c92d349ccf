/*
 * Declares the events that report a change in working-hours data, each carrying the new value:
 * loader or toast display info, whether updating is enabled, the time zone, the hour type, break
 * days, hours per day and breaks per day. The base class is sealed, so a `when` over these events
 * can cover all of them without an else branch.
 */
package com.nordevio.workinghours_module.usecase_events

import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import com.nordevio.workinghours_module.viewstate.DisplayInfo
import org.threeten.bp.DayOfWeek

sealed class WorkingHoursEvents {
    data class LoaderVisibilityChanged(val loaderStateDisplayInfo: DisplayInfo): WorkingHoursEvents()
    data class ToastMessageVisibilityChanged(val toastDisplayInfo: DisplayInfo): WorkingHoursEvents()
    data class UpdateButtonStateChanged(val isEnabled: Boolean): WorkingHoursEvents()
    data class TimeZoneChanged(val timeZoneId: String, val timeZoneFullName: String): WorkingHoursEvents()
    data class WorkingHourTypeChanged(val type: String): WorkingHoursEvents()
    data class BreakDayChangedByUser(val breakDays: Map<DayOfWeek, Boolean>): WorkingHoursEvents()
    /**
     * LinkedHashMap keeps the days in insertion order, whereas the other per-day events take a
     * plain Map.
     */
    data class WorkingHourListChanged(val workingHoursMap: LinkedHashMap<DayOfWeek, List<Hour>>): WorkingHoursEvents()
    data class NewBreakDaysChanged(val newBreakDays: Map<DayOfWeek, Boolean>): WorkingHoursEvents()
    data class BreakHoursChanged(val breakHours: Map<DayOfWeek, List<Break>>): WorkingHoursEvents()
}
