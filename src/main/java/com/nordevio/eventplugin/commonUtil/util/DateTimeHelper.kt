/*
 * Turns epoch milliseconds and local times into display strings for appointment and event cards.
 * getTimeData converts both ends to LocalDateTime, then chooses a layout by whether they fall on
 * the same calendar date, building the date text through getDateStringFromDate.
 * getTimeStringFromTime separately splits a time into 12-hour clock text and an AM/PM marker.
 * Month and weekday names come from translated string resources, so output depends on the
 * Context's locale.
 */
package com.nordevio.eventplugin.commonUtil.util

import android.content.Context
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.domain.models.TimeData
import com.nordevio.eventplugin.commonUtil.domain.TimeParts
import com.nordevio.eventplugin.commonUtil.enums.toTranslatedWeekDayResourceString
import com.nordevio.eventplugin.commonUtil.enums.translateToMonthStringResource
import java.text.DecimalFormat
import java.util.Locale
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class DateTimeHelper(private val context: Context) {

    /**
     * Minutes in one day, 1440.
     */
    private val minutesInADay = Duration.ofDays(1).toMinutes()


    fun getTimeData(startTime: Long, endTime: Long, isEvent: Boolean): TimeData {
        val startDateTime = EventWidgetHelper.convertMilliSecondsToLocalDateTime(startTime)
        val endDateTime = EventWidgetHelper.convertMilliSecondsToLocalDateTime(endTime)

        return if (startDateTime.toLocalDate() == endDateTime.toLocalDate()) {
            if (Duration.between(startDateTime, endDateTime).toMinutes() >= minutesInADay) {
                TimeData(
                    date = getDateStringFromDate(startDateTime),
                    startTime = "",
                    endTime = ""
                )
            } else {
                // Same-day case: the date and the two times are kept in separate fields.
                // Non-events get a middle-dot separator after the date, while events get none. For
                // example, a non-event from 9:00 to 10:30 yields date "<weekday> <day> <month>
                // <year> ·" with times 9:00 AM and 10:30 AM. The replace calls turn lower-case
                // am/pm into upper case if the formatter produces them.
                val timeFormat = DateTimeFormatter.ofPattern("h:mm a").withLocale(
                    Locale.ENGLISH
                )
                val separator = if (isEvent) "" else " \u00b7 "
                TimeData(
                    date = getDateStringFromDate(startDateTime) + separator,
                    startTime = startDateTime.format(timeFormat).replace("am", "AM").replace("pm", "PM"),
                    endTime = endDateTime.format(timeFormat).replace("am", "AM").replace("pm", "PM")
                )
            }
        } else {
            // Multi-day case: the whole range goes into date as start date and time, a dash, then
            // end date and time. Both time fields are left empty.
            val timeFormat = DateTimeFormatter.ofPattern("h:mm a").withLocale(Locale.ENGLISH)
            TimeData(
                date = getDateStringFromDate(startDateTime) + " " + startDateTime.format(timeFormat)
                    .replace("am", "AM").replace(
                        "pm", "PM"
                    ) + " - " + getDateStringFromDate(
                    endDateTime
                ) + " " + endDateTime.format(timeFormat).replace("am", "AM").replace(
                    "pm", "PM"
                ),
                startTime = "",
                endTime = ""
            )
        }
    }

    /**
     * Builds weekday, day, month and year separated by spaces. The weekday and month are the first
     * three characters of their translated names, and the weekday is forced to one leading
     * capital, e.g. Tuesday becomes Tue.
     */
    fun getDateStringFromDate(date: LocalDateTime): String {
        val dateString = StringBuilder()
        val month = context.getString(date.month.toString().translateToMonthStringResource()).take(3)
        val dayOfWeek = context.getString(
            date.dayOfWeek.toString().toTranslatedWeekDayResourceString()
        )
            .take(3).lowercase(
                Locale.ROOT
            ).replaceFirstChar { it.uppercase() }
        val dayOfMonth = date.dayOfMonth.toString()
        val year = date.year.toString()
        dateString.append(dayOfWeek)
            .append(" ")
            .append(dayOfMonth)
            .append(" ")
            .append(month)
            .append(" ")
            .append(year)
        return dateString.toString()
    }

    fun getTimeStringFromTime(time: LocalTime): TimeParts {
        // Maps 24-hour to 12-hour time: 0 becomes 12 AM, 12 stays 12 PM, 13-23 lose 12 and become
        // PM, and 1-11 stay AM. For example, 14:05 gives 2:05 and PM, and 0:07 gives 12:07 and AM.
        // Minutes are zero-padded; hours are not.
        val (hour, amPm) = when {
            time.hour == 0 -> 12 to "AM"
            time.hour > 12 -> time.hour - 12 to "PM"
            time.hour == 12 -> time.hour to "PM"
            else -> time.hour to "AM"
        }

        val minute = DecimalFormat("00").format(time.minute)

        return TimeParts("$hour:$minute", amPm)
    }
}
