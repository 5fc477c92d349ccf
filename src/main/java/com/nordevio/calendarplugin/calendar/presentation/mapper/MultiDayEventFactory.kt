/*
 * Splits one event into a copy per calendar date it covers, clipping each copy's times to that
 * date and numbering it as day n of the total. Each copy's own times decide whether it is all-day.
 * That choice selects either a time range from EventTimeFormatter or the day-counter and all-day
 * labels from the resource texts.
 */
package com.nordevio.calendarplugin.calendar.presentation.mapper

import android.text.Spannable
import android.text.SpannableString
import com.nordevio.calendarplugin.common.rangeTo
import com.nordevio.calendarview.jdo.Event
import javax.inject.Inject
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class MultiDayEventFactory @Inject constructor(
    private val resources: CalendarEventResources,
    private val eventTimeFormatter: EventTimeFormatter
) {

    fun addDateInfoTo(
        event: Event,
        eventStart: LocalDateTime,
        eventEnd: LocalDateTime
    ): List<Event> {

        val startDate = eventStart.toLocalDate()
        // An end of exactly 00:00 is pulled back one minute so the date it ends on is not counted.
        // For example, Mon 10:00 to Wed 00:00 covers only Mon and Tue.
        val endDate = limitBeforeMidnight(eventEnd).toLocalDate()
        val dateRange = (startDate..endDate)

        val totalDays = dateRange.count()

        return dateRange.mapIndexed { dayIndex, date ->

            val currentDay = dayIndex + 1

            // The first date keeps the real start and ends at 23:59, the last date starts at 00:00
            // and keeps the real end, and middle dates run from 00:00 to 23:59. In the example
            // above, Tue runs from 00:00 to Wed 00:00 and is therefore all-day.
            val (newStart, newEnd) = when {
                totalDays == 1 -> eventStart to eventEnd

                date == startDate ->
                    eventStart to date.atTime(23, 59)

                date == endDate ->
                    date.atTime(LocalTime.MIDNIGHT) to eventEnd

                else ->
                    date.atTime(LocalTime.MIDNIGHT) to date.atTime(23, 59)
            }

            val isAllDay = isEventAllDay(newStart, newEnd)

            // Split copies get a 1-based suffix such as "abc_Day_2" so they stay distinct, while a
            // single-date event keeps its id.
            val id = if (totalDays > 1) {
                "${event.id}_Day_$currentDay"
            } else {
                event.id
            }

            val newSubTitle = buildString {
                event.subTitle?.let { append(it) }

                // Only timed segments get the counter here, because all-day segments show it in
                // the bottom line instead.
                if (totalDays > 1 && !isAllDay) {
                    if (isNotEmpty()) append(" ")
                    appendMultiDaySuffix("$currentDay/$totalDays")
                }
            }

            val newDayViewTitle = buildString {
                (event.dayViewTitle ?: event.title)
                    ?.let { append(it) }
                if (totalDays > 1) {
                    append(" ")
                    appendMultiDaySuffix("$currentDay/$totalDays")
                }
            }.run { SpannableString.valueOf(this) }

            val newIsMultiDay = totalDays > 1

            // Timed segments show their time range, all-day segments of a longer event show the
            // capitalised day prefix with the counter, and a one-date all-day event shows the
            // all-day text.
            val newTimeText = when {
                !isAllDay -> eventTimeFormatter.format(newStart, newEnd)
                totalDays > 1 -> SpannableString.valueOf(
                    "${resources.texts.dayPrefix.replaceFirstChar { it.uppercaseChar() }} " +
                            "$currentDay/$totalDays"
                )

                else -> SpannableString.valueOf(resources.texts.allDay)
            }

            event.copy(
                id = id,
                startTime = newStart,
                endTime = newEnd,
                subTitle = newSubTitle.toString(),
                dayViewTitle = newDayViewTitle,
                bottomLineInfo = newTimeText,
                isAllDayEvent = isAllDay,
                isMultiDayEvent = newIsMultiDay
            )
        }
    }

    private fun limitBeforeMidnight(eventEnd: LocalDateTime): LocalDateTime {
        return if (eventEnd.toLocalTime() == LocalTime.MIDNIGHT) {
            eventEnd.minusMinutes(1)
        } else {
            eventEnd
        }
    }

    /**
     * Returns true only when the segment starts at 00:00 and ends at the next midnight, or at
     * 23:59 or 23:59:59 of the same date.
     */
    private fun isEventAllDay(
        eventStart: LocalDateTime,
        eventEnd: LocalDateTime
    ): Boolean {
        val startSameDay = eventStart.with(LocalTime.MIDNIGHT)
        val nextDay = startSameDay.plusDays(1)
        val endSameDay = eventStart.with(LocalTime.of(23, 59))

        return eventStart == startSameDay &&
                (eventEnd == nextDay || eventEnd == endSameDay || eventEnd == endSameDay.withSecond(59))
    }

    /**
     * Gives "(prefix 2/3)" for the second of three days.
     */
    private fun StringBuilder.appendMultiDaySuffix(suffix: String) {
        append("(")
        append(resources.texts.dayPrefix)
        append(" ")
        append("$suffix)")
    }
}
