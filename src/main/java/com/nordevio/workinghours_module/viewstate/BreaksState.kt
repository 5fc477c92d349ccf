/*
 * Immutable snapshot of the breaks screen, holding paired old and new copies of both the break-day
 * flags and the break lists per weekday, next to working hours keyed by the same DayOfWeek.
 */
package com.nordevio.workinghours_module.viewstate

import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import com.nordevio.workinghours_module.enums.WorkingHourType
import org.threeten.bp.DayOfWeek

/**
 * Every field has a default, so BreaksState() has a hidden loader, the weekdays type and empty
 * maps.
 */
data class BreaksState(
    val showLoader: DisplayInfo = DisplayInfo(),
    val timeZone: String? = null,
    val workingHourType: String = WorkingHourType.WEEKDAYS.value,
    val newBreakDays: Map<DayOfWeek, Boolean> = mapOf(),
    val oldBreakDays: Map<DayOfWeek, Boolean> = mapOf(),
    val workingHourMap: Map<DayOfWeek, List<Hour>> = mapOf(),
    val oldBreaksByWeekday: Map<DayOfWeek, List<Break>> = mapOf(),
    val newBreaksByWeekday: Map<DayOfWeek, List<Break>> = mapOf(),
    val showUpdateButton: Boolean = false

)
