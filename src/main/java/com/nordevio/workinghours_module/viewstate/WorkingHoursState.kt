/*
 * Immutable working-hours screen state: per-weekday working flags and hour lists keyed by
 * DayOfWeek, the AwHours object, loader info, and the time zone kept as both a display label and
 * an id.
 */
package com.nordevio.workinghours_module.viewstate

import com.nordevio.workinghours_module.data.jdo.AwHours
import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.enums.WorkingHourType
import org.threeten.bp.DayOfWeek

/**
 * With no arguments, the loader is hidden, the type is weekdays and the time zone is Asia/Kolkata.
 */
data class WorkingHoursState(
    val awHours: AwHours = AwHours(),
    val showLoader: DisplayInfo = DisplayInfo(),
    val workingDaysMap: Map<DayOfWeek, Boolean> = mapOf(),
    val workingHourMap: Map<DayOfWeek, List<Hour>> = mapOf(),
    val timeZoneFullName: String = "(GMT +05:30) Asia/Kolkata - India Standard Time",
    val timeZoneId: String = "Asia/Kolkata",
    val workingHourType: String = WorkingHourType.WEEKDAYS.value,
    val updateButtonState: Boolean = false
)
