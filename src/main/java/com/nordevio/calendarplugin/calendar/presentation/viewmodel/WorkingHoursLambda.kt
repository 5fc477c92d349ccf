package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarplugin.common.DateRange
import com.nordevio.calendarview.jdo.WorkingHour
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate

/**
 * Spreads weekly working hours over a date range. Each date gets its weekday's list, or an empty
 * list when that weekday has none, so a date range of any length maps every date.
 */
private class WorkingHoursLambda : suspend (
    DateRange, Map<DayOfWeek, List<WorkingHour>>
) -> Map<LocalDate, List<WorkingHour>> {
    override suspend fun invoke(
        dates: DateRange,
        hours: Map<DayOfWeek, List<WorkingHour>>
    ) = buildMap {
        for (date in dates)
            this[date] = hours[date.dayOfWeek] ?: emptyList()
    }
}
