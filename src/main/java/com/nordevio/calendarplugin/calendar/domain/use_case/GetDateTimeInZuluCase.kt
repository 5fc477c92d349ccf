/*
 * Turns a local date-time in the TimeZoneHelper.getAtZone() zone into text with zeroed seconds and
 * that zone's offset appended.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.calendarplugin.utils.TimeZoneHelper
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

class GetDateTimeInZuluCase {
    operator fun invoke(dateTime: LocalDateTime): String {
        val builder = StringBuilder()
        val zuluTime = ZonedDateTime.of(dateTime, TimeZoneHelper.getAtZone())
        // With seconds and nanos at zero, LocalDateTime prints only hours and minutes, so ':00'
        // puts the seconds back; for example, 09:30 at offset +02:00 becomes 09:30:00+02:00.
        builder.append(zuluTime.toLocalDateTime().withSecond(0).withNano(0)).append(":00${zuluTime.offset}")
        println("Zulu time: $dateTime to $builder")
        return builder.toString()
    }

}
