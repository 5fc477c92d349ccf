/*
 * Turns an AwHours weekly setup into two DayOfWeek-keyed maps, one of working hours and one of
 * breaks, in a single pass over the seven weekday entries. Days with null or empty lists get no
 * key, so a missing key means nothing is set for that day.
 */
package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.domain

import com.nordevio.workinghours_module.data.jdo.AwHours
import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.data.jdo.WeekDay
import com.nordevio.workinghours_module.data.jdo.WeekDayConfig
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import org.threeten.bp.DayOfWeek

object WorkingHoursProcessor {

    data class WorkingHoursResult(
        val workingHourMap: Map<DayOfWeek, List<Hour>>,
        val breaksMap: Map<DayOfWeek, List<Break>>
    )

    fun getWorkingHoursResult(awHours: AwHours): WorkingHoursResult {
        /**
         * A null weekDayConfig returns two empty maps at once.
         */
        val weekDayConfig: WeekDayConfig = awHours.weekDayConfig
            ?: return WorkingHoursResult(emptyMap(), emptyMap())

        val workingHourMap = mutableMapOf<DayOfWeek, List<Hour>>()
        val breaksMap = mutableMapOf<DayOfWeek, List<Break>>()

        // Iterate through all days of the week
        val days: Map<DayOfWeek, WeekDay?> = mapOf(
            DayOfWeek.MONDAY to weekDayConfig.MO,
            DayOfWeek.TUESDAY to weekDayConfig.TU,
            DayOfWeek.WEDNESDAY to weekDayConfig.WE,
            DayOfWeek.THURSDAY to weekDayConfig.TH,
            DayOfWeek.FRIDAY to weekDayConfig.FR,
            DayOfWeek.SATURDAY to weekDayConfig.SA,
            DayOfWeek.SUNDAY to weekDayConfig.SU
        )

        /**
         * A null WeekDay counts as empty lists. For example, if only MO has hours and only FR has
         * breaks, the maps hold MONDAY and FRIDAY alone.
         */
        for ((day, weekDay) in days) {
            val hours = weekDay?.hours ?: emptyList()
            val breaks = weekDay?.breaks ?: emptyList()
            // Only days that have entries are stored
            if (hours.isNotEmpty()) {
                // Hours and breaks are checked separately, so a day can appear in one map and not
                // in the other.
                workingHourMap[day] = hours
            }
            if (breaks.isNotEmpty()) {
                breaksMap[day] = breaks
            }
        }
        return WorkingHoursResult(workingHourMap, breaksMap)
    }

}
