/*
 * Rolls a date back to the start of its week and formats a local date-time as ISO text followed by
 * the offset of the SDK zone.
 */
package com.nordevio.schedulingengine.utils

import com.nordevio.schedulingengine.ScheduleEngineSDK
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object LocalDateUtils {
    fun getStartDateOfWeek(date: LocalDate, weekStartDay: Int?): LocalDate {
        var resultDate = date
        val startDay = weekStartDay ?: 1 // Default to Monday if weekStartDay is null
        // Steps back one day at a time, at most six times; values outside 1 to 7 make DayOfWeek.of
        // throw.
        while (resultDate.dayOfWeek != DayOfWeek.of(startDay)) {
            resultDate = resultDate.minusDays(1)
        }
        return resultDate
    }

    fun getDateInZuluFormat(date: LocalDateTime): String {
        val zuluDate = StringBuilder()
        // In a daylight-saving gap ZonedDateTime.of shifts the time forward, so the printed time
        // can differ from the input.
        val zonedDateTime = ZonedDateTime.of(date, ScheduleEngineSDK.getZoneId())
        zuluDate
            .append(zonedDateTime.toLocalDateTime().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
            .append(zonedDateTime.offset.toString())

        return zuluDate.toString()
    }
}
