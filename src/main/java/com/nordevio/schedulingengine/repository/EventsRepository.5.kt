package com.nordevio.schedulingengine.repository

import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.models.EventCacheInfo
import com.nordevio.schedulingengine.room.EventCacheDao
import com.nordevio.schedulingengine.room.EventDatabase
import com.nordevio.schedulingengine.utils.LocalDateHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import org.threeten.bp.LocalDate

class EventsRepository(
    private val db: EventDatabase,
    private val ioDispatcher: CoroutineDispatcher,
    private val eventCacheDao: EventCacheDao,
    private val localDateHelper: LocalDateHelper,
) {

    /**
     * Delete Event from local database
     */
    suspend fun deleteEventFromDb(id: String) {
        if (db.getEventDao().isEventAvailable(id)) {
            db.getEventDao().deleteEvent(id)
        }
    }

    /**
     * Delete Events by parentId
     */
    suspend fun deleteEventByParentId(parentId: String) {
        db.getEventDao().deleteEventByParentId(parentId)
    }

    /**
     * Delete External Calendar Event from source and calendar
     */
    suspend fun deleteExternalCalendarEventBySourceAndCalendar(calendarId: String, source: String) {
        db.getEventDao().deleteExternalCalendarEvents(calendarId, source)
    }

    /**
     * Delete Event by parentId and startTime
     */
    suspend fun deleteEventByParentIdAndTime(parentId: String, startTime: Long) {
        db.getEventDao().deleteEventByParentIdAndTime(parentId, startTime)
    }

    /**
     * Check whether any date in the range is missing from the cache and needs an API fetch
     */
    suspend fun getApiFetchRequirementStatus(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKeys: List<String>
    ): Boolean {
        // Dates are compared as strings, so this format must match the cached date strings
        // exactly.
        val datesList = localDateHelper.getListOfDatesBetweenDates(startDate, endDate)
        return if (isAllStaffProvider(providerKeys)) {
            val cacheDates = eventCacheDao.getListFetchedDatesForAllSchedules(datesList.toSet())
            checkForAllFetchedDatesForAllSchedules(eventCacheList = cacheDates.toList(), dateList = datesList)
        } else {
            val cacheDates = eventCacheDao.getListFetchedDates(datesList, providerKeys)
            checkForAllFetchedDatesForProvider(eventCacheList = cacheDates, dateList = datesList)
        }
    }

    /**
     * Check Cached dates availability for All Staff
     */
    fun checkForAllFetchedDatesForAllSchedules(
        eventCacheList: List<EventCacheInfo>,
        dateList: ArrayList<String>
    ): Boolean {
        // True means a fetch is needed. Example: dates {d1, d2, d3} with cached {d1, d3} leaves
        // {d2}, so the result is true. An empty date list gives false.
        return dateList.toSet().minus(eventCacheList.map { it.date }.toSet()).isNotEmpty()
    }

    /**
     * Check Cached dates availability for provider
     */
    fun checkForAllFetchedDatesForProvider(
        eventCacheList: List<String>,
        dateList: ArrayList<String>
    ): Boolean {
        // True when any requested date is absent from the cached list. Duplicates in either list
        // do not matter, and an empty date list gives false.
        return !eventCacheList.containsAll(dateList)
    }

    /**
     * Depending upon date availability - to return the fetched details from Cache or refresh the dates from API and return
     */
    suspend fun checkAndGetEventsBetweenDates(
        startTime: LocalDate,
        endTime: LocalDate,
        providerKeys: List<String>,
        isRefreshCache: Boolean
    ): Flow<List<Event>> {
        // When isRefreshCache is true, the cache lookup is skipped entirely because of
        // short-circuit evaluation.
        return if (isRefreshCache || getApiFetchRequirementStatus(
                startDate = startTime,
                endDate = endTime,
                providerKeys = providerKeys
            )
        ) {
            // The refresh is started on ioDispatcher but not awaited, so the Flow below is
            // returned at once and starts from whatever events are already stored.
            CoroutineScope(ioDispatcher).async {
                refreshCache(startTime = startTime, endTime = endTime, providerIds = providerKeys)
            }
            getEventsBetweenDates(startTime = startTime, endTime = endTime, providerKeys = providerKeys)
        } else {
            getEventsBetweenDates(startTime = startTime, endTime = endTime, providerKeys = providerKeys)
        }
    }

}
