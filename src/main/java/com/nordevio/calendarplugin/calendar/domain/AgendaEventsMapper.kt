/*
 * Flattens events grouped by date into the row list an agenda shows. For each date in the range it
 * emits a header row, then that day's events or an empty placeholder, then a padding row at 23:59.
 * It can then insert a timeline row at the current time. createPlaceholders builds the same header
 * and padding skeleton with no event rows. Each synthetic row's id joins its EventType with its
 * date, so ids stay unique per date and type.
 */
package com.nordevio.calendarplugin.calendar.domain

import com.nordevio.calendarplugin.common.DateRange
import com.nordevio.calendarplugin.common.rangeTo
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import java.util.Locale
import javax.inject.Inject

class AgendaEventsMapper @Inject constructor() {

    fun prepareAgendaEvents(
        allEventsMap: Map<LocalDate, List<Event>>,
        range: DateRange
    ): List<Event> {

        // now is taken once in the helper's zone and used for both the today check and the
        // timeline placement.
        val now = LocalDateTime.now(TimeZoneHelper.getAtZone())
        // The timeline is only considered when the map has events for today.
        val hasDataForToday = !allEventsMap[now.toLocalDate()].isNullOrEmpty()

        val result = mutableListOf<Event>()

        for (date in range) {

            val startTime = date.atStartOfDay()
            // Padding sits at 23:59, so from 23:59 until midnight no row of today ends at or after
            // now and no timeline is placed.
            val endTime = date.atTime(23, 59)

            val eventsOnDate = allEventsMap[date]

            // HEADER
            addHeader(result, startTime)

            if (!eventsOnDate.isNullOrEmpty()) {
                addEvents(result, eventsOnDate)
            } else {
                // EMPTY PLACEHOLDER
                addEmptyEvent(result, startTime)
            }

            // PADDING
            addPadding(result, endTime)
        }

        // CURRENT TIMELINE
        if (hasDataForToday) {
            addCurrentTimeline(result, now)
        }

        return result
    }

    fun createPlaceholders(firstDate: LocalDate, lastDate: LocalDate): List<Event> {
        val list = mutableListOf<Event>()

        for (date in firstDate..lastDate) {
            val startTime = date.atStartOfDay()
            addHeader(list, startTime)
            val endTime = date.atTime(23, 59)
            addPadding(list, endTime)
        }
        return list
    }

    private fun addHeader(result: MutableList<Event>, startTime: LocalDateTime) {
        result += Event(
            id = """${EventType.HEADER}_${startTime.toLocalDate()}""",
            startTime = startTime,
            endTime = startTime,
            type = EventType.HEADER
        )
    }

    private fun addPadding(result: MutableList<Event>, endTime: LocalDateTime) {
        result += Event(
            id = """${EventType.PADDINGVIEW}_${endTime.toLocalDate()}""",
            startTime = endTime,
            endTime = endTime,
            type = EventType.PADDINGVIEW
        )
    }

    private fun addEmptyEvent(result: MutableList<Event>, startTime: LocalDateTime) {
        result += Event(
            id = """${EventType.EMPTY}_${startTime.toLocalDate()}""",
            startTime = startTime,
            endTime = startTime,
            type = EventType.EMPTY
        )
    }

    private fun addEvents(result: MutableList<Event>, eventsOnDate: List<Event>) {
        // Sort key is the first non-empty of serviceTitle and title, else subTitle, lowercased
        // with Locale.ROOT so order does not depend on device locale. A null key sorts first.
        fun Event.sortKey(): String? =
            (serviceTitle?.takeIf { it.isNotEmpty() }
                ?: title?.takeIf { it.isNotEmpty() }
                ?: subTitle?.toString())
                ?.lowercase(Locale.ROOT)

        // Events are first sorted by start time. All-day events are then stably re-sorted by key
        // and placed ahead of the timed ones, which keep their start order. Example: all-day "b",
        // timed 09:00 and all-day "A" give "A", "b", 09:00.
        result.addAll(
            eventsOnDate
                .sortedBy { it.startTime }
                .let { events ->
                    events.filter { it.isAllDayEvent }
                        .sortedBy { it.sortKey() }
                        .plus(events.filter { !it.isAllDayEvent })
                }
        )
    }

    private fun addCurrentTimeline(result: MutableList<Event>, now: LocalDateTime) {
        // Finds the first row for today that is not all-day and ends at or after now. Example: at
        // 14:00, with events ending at 10:00 and 15:00, this is the 15:00 event. If every event
        // has already ended, the 23:59 padding row matches. Header and empty rows end at midnight,
        // so they match only at exactly 00:00.
        val timelineIndex = result.indexOfFirst {
            !it.isAllDayEvent && it.endTime.toLocalDate() == now.toLocalDate() && it.endTime >= now
        }
        if (timelineIndex >= 0) {
            // Inserting at that index puts the marker just before the matched row and shifts later
            // rows down by one.
            result.add(
                timelineIndex, Event(
                    id = """${EventType.TIMELINE}_${now.toLocalDate()}""",
                    startTime = now,
                    endTime = now,
                    type = EventType.TIMELINE
                )

            )
        }
    }
}
