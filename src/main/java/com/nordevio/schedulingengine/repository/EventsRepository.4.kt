package com.nordevio.schedulingengine.repository

import android.util.Log
import androidx.sqlite.db.SimpleSQLiteQuery
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.models.EventCacheInfo
import com.nordevio.schedulingengine.room.EventCacheDao
import com.nordevio.schedulingengine.room.EventDatabase
import com.nordevio.schedulingengine.utils.LocalDateHelper
import kotlinx.coroutines.flow.Flow
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

class EventsRepository(
    private val db: EventDatabase,
    private val TAG: String,
    private val eventCacheDao: EventCacheDao,
    private val localDateHelper: LocalDateHelper
) {

    private fun convertLocalDateToDate(date: LocalDate, zoneId: ZoneId): Long {
        return LocalDateTime.of(date, LocalTime.of(0, 0, 0, 0)).atZone(zoneId).toInstant()
            .toEpochMilli()
    }

    suspend fun refreshCache(
        startTime: LocalDate,
        endTime: LocalDate,
        providerId: String
    ) {

        SentryHelper.addBreadcrumbWithCategory("SE : Refreshing event cache")
        Log.d(TAG, "refreshCache() fetching events for providerId: $providerId")
        val events = fetchEventsBetweenDateRange(startTime, endTime, providerId)
        // Events are saved before the dates are recorded as cached. If fetching or inserting
        // throws, no cache info is written for this range.
        insertEvents(events)
        Log.d(TAG, "refreshCache() saved ${events.size} events for providerId: $providerId")
        val dates = localDateHelper.getListOfDatesBetweenDates(startTime, endTime)
        // remove event for other provider from *all_staff*

        if (providerId == "all_staff") {
            // For "all_staff", other providers' cache entries on these dates are removed before
            // recording the all_staff entries.
            eventCacheDao.deleteOtherProviderDates(dates)
        }
        insertEventCacheInfo(dates.map { date -> EventCacheInfo(date, providerId) })
    }

    suspend fun refreshCache(startTime: LocalDate, endTime: LocalDate, providerIds: List<String>) {
        // Providers refresh one after another. A failure stops the remaining ones.
        for (providerId in providerIds) {
            refreshCache(
                startTime = startTime,
                endTime = endTime,
                providerId = providerId
            )
        }
    }

    fun getEventsBetweenDates(
        startTime: LocalDate,
        endTime: LocalDate,
        providerKeys: List<String>
    ): Flow<List<Event>> {
        val startDate =
            LocalDateTime.of(startTime, LocalTime.of(0, 0, 0)).atZone(ScheduleEngineSDK.zoneId)
                .toEpochSecond() * 1000
        // End is 23:59:59 of endTime, converted to milliseconds, so the range covers whole days.
        // For example, endTime 2 days after startTime spans 3 days minus one second.
        val endDate =
            LocalDateTime.of(endTime, LocalTime.of(23, 59, 59)).atZone(ScheduleEngineSDK.zoneId)
                .toEpochSecond() * 1000

        return if (!isAllStaffProvider(providerKeys)) {
            // An event matches if it lies inside the range, or spans its start, or spans its end.
            // Reminders, deleted, recurring (non-empty rRule) and off-hours events are always
            // excluded.
            val query =
                "SELECT * From event_table where ( (startTime >= $startDate and endTime <= $endDate)" +
                        "or ($startDate between startTime and endTime)" +
                        "or ($endDate between startTime and endTime)) ${formUrl(providerKeys)}" +
                        " and type != 'REMINDER' and isDeleted == 'false' and rRule == ''" +
                        " and type != 'OFFHOURS'"
            db.getEventDao().getEventBetweenDateRange(SimpleSQLiteQuery(query))
        } else {
            // "all_staff" drops the provider filter and returns every provider's events.
            val query =
                "SELECT * From event_table where ( (startTime >= $startDate and endTime <= $endDate)" +
                        "or ($startDate between startTime and endTime)" +
                        "or ($endDate between startTime and endTime)) and type != 'REMINDER' and isDeleted == 'false' and rRule == ''" +
                        " and type != 'OFFHOURS'"
            db.getEventDao().getEventBetweenDateRange(SimpleSQLiteQuery(query))
        }
    }

    suspend fun getEventsBetweenDatesList(
        startTime: LocalDate,
        endTime: LocalDate,
        providerKeys: List<String>
    ): List<Event> {
        val startDate =
            LocalDateTime.of(startTime, LocalTime.of(0, 0, 0)).atZone(ScheduleEngineSDK.zoneId)
                .toEpochSecond() * 1000
        val endDate =
            LocalDateTime.of(endTime, LocalTime.of(23, 59, 59)).atZone(ScheduleEngineSDK.zoneId)
                .toEpochSecond() * 1000

        // Unlike the Flow variant, this always applies the provider filter, even for "all_staff".
        val query =
            "SELECT * From event_table where ( (startTime >= $startDate and endTime <= $endDate)" +
                    "or ($startDate between startTime and endTime)" +
                    "or ($endDate between startTime and endTime)) ${formUrl(providerKeys)}" +
                    " and type != 'REMINDER' and isDeleted == 'false' and rRule == '' and type != 'OFFHOURS'"
        return db.getEventDao().getEventBetweenDateRangeList(SimpleSQLiteQuery(query))

    }

    // Builds the provider filter clause that is appended to the event queries.
    fun formUrl(list: List<String>): String {
        val builder = StringBuilder()
        // An empty list yields an empty string, leaving the query unfiltered by provider.
        if (list.isNotEmpty()) {
            builder.append("and (")
            list.forEachIndexed { index, provider ->
                builder.append("provider like '%${provider.replace("'", "''")}%'")
                if (index != list.lastIndex) {
                    builder.append(" OR ")
                }
            }
            builder.append(")")
        }

        return builder.toString()
    }

    suspend fun getEventById(id: String): Event? {
        // Serves from the local table first. Otherwise it fetches remotely, stores the result, and
        // returns null if nothing came back.
        if (db.getEventDao().isEventAvailable(id)) {
            return db.getEventDao().getEventById(id)
        }
        SentryHelper.addBreadcrumbWithCategory("SE : Get event by Id $id")
        return fetchEventsByKeys(arrayListOf(id))?.firstOrNull()?.also { insertOrUpdate(it) }
    }

    suspend fun fetchEventByIdAndInsert(id: String): Result<Unit> = runSuspendCatching {
        // A missing event still yields success with nothing stored. Thrown errors become a failed
        // Result.
        val event = fetchEventsByKeys(arrayListOf(id))?.firstOrNull() ?: return@runSuspendCatching
        insertOrUpdate(event)
    }

    suspend fun getEventByParentId(parentId: String): List<Event> {
        return db.getEventDao().getEventsByParentId(parentId)
    }


    suspend fun getAllEvents(): List<Event> {
        return db.getEventDao().getAllEvents()
    }


}
