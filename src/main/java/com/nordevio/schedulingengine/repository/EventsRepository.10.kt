package com.nordevio.schedulingengine.repository

import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.externalcalendar.data.jdo.DateRange
import com.nordevio.schedulingengine.room.EventCacheDao
import com.nordevio.schedulingengine.utils.SEPreferences
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class EventsRepository(
    private val eventCacheDao: EventCacheDao,
) {
    // Re-fetches external calendar events over the whole span of dates already cached for the user.
    internal suspend fun fetchExternalCalendarEventsForCachedDates(calendarId: String) {
        val provider = SEPreferences.userId ?: ""
        val providers = listOf(provider)
        val listFetchedDates =
            eventCacheDao.getListFetchedDatesForProvider(providers)
        // Return early, since min() and max() throw on an empty list.
        if (listFetchedDates.isEmpty()) return
        // Dates are compared as text; LocalDate.parse needs ISO yyyy-MM-dd, whose text order
        // matches date order for four-digit years.
        val startTime = LocalDate.parse(listFetchedDates.min()).startOfDayMillis()
        val endTime = LocalDate.parse(listFetchedDates.max()).endOfDayMillis()
        val dateRange = DateRange(startTime, endTime)
        val events = fetchEventsBetweenDateRangeForExternalCalendar(providers, calendarId, dateRange)
        events?.let {
            insertEvents(it)
        }
    }

    fun LocalDate.startOfDayMillis(): Long =
        atStartOfDay(ScheduleEngineSDK.zoneId).toInstant().toEpochMilli()

    /**
     * LocalTime.MAX is 23:59:59.999999999; toEpochMilli truncates it to the day's last millisecond
     * (…999).
     */
    fun LocalDate.endOfDayMillis(): Long =
        atTime(LocalTime.MAX).atZone(ScheduleEngineSDK.zoneId).toInstant().toEpochMilli()
}
