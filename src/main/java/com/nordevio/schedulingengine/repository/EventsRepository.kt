package com.nordevio.schedulingengine.repository

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.ScheduleEngineSDKException
import com.nordevio.schedulingengine.api.jdo.Query
import com.nordevio.schedulingengine.externalcalendar.data.jdo.DateRange
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI
import com.nordevio.schedulingengine.room.EventDatabase
import com.nordevio.schedulingengine.utils.LocalDateHelper
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

/**
 * Each fetch builds a Query and hands it to requestQueryAndHandleResponse; brand and account id
 * come from SEPreferences at call time.
 */
class EventsRepository(
    private val db: EventDatabase,
    private val eventsApi: SchedulingEngineEventsAPI,
    private val preference: SEPreferences,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    private val OFFLINE_SYNC = "OFFLINE_SYNC"
    private val TAG = this.javaClass.simpleName

    private val eventCacheDao = db.eventCacheDao
    private val localDateHelper = LocalDateHelper()
    private val gson = Gson()


    private fun List<String>.isAllStaffProvider(): Boolean {
        return contains("all_staff")
    }

    /**
     * Covers whole days from startDate through endDate in ScheduleEngineSDK.zoneId. For startDate
     * equal to endDate the window runs 00:00:00 to 23:59:59, so endTime minus startTime is
     * 86,399,000 ms. Failures propagate to the caller.
     */
    suspend fun fetchEventsBetweenDateRange(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKey: String
    ): List<Event> {
        val query = Query()
        // Whole epoch seconds times 1000 give milliseconds, so any sub-second part is dropped.
        query.startTime = LocalDateTime.of(startDate, LocalTime.of(0, 0, 0)).atZone(
            ScheduleEngineSDK.zoneId
        ).toEpochSecond() * 1000
        query.endTime = LocalDateTime.of(endDate, LocalTime.of(23, 59, 59)).atZone(
            ScheduleEngineSDK.zoneId
        ).toEpochSecond() * 1000
        query.merchantId = preference.getAccountId()
        // "all_staff" leaves providerIds unset, so no provider filter is sent.
        if (providerKey != "all_staff") {
            query.providerIds = listOf(providerKey).toMutableList()
        }
        query.group = true
        query.limit = 30
        query.brand = preference.getBrand()
        query.allSchedule = true


        SentryHelper.addBreadcrumbWithCategory("SE: Fetching event from:${query.startTime ?: ""} to:${query.endTime ?: ""}")
        return requestQueryAndHandleResponse(query)
    }

    suspend fun fetchEventsBetweenDateRangeForExternalCalendar(
        providers: List<String>,
        calendarId: String,
        dateRange: DateRange? = null
    ): List<Event> {
        SentryHelper.addBreadcrumbWithCategory("SE : Fetching external calendar events")
        val query = Query()
        val currentDate = LocalDate.now()
        // Without an explicit range, look 30 days back and 30 days ahead
        query.startTime =
            if (dateRange != null) dateRange.startTime else currentDate.minusDays(30).startOfDayMillis()
        // A given dateRange supplies both bounds unchanged; otherwise the window ends at the end
        // of the day 30 days ahead.
        query.endTime = if (dateRange != null) dateRange.endTime else currentDate.plusDays(30)
            .endOfDayMillis()

        // An empty provider list leaves providerIds unset rather than sending an empty list.
        if (providers.isNotEmpty()) {
            query.providerIds = providers.toMutableList()
        }
        query.merchantId = preference.getAccountId()
        query.group = true
        query.limit = 30
        query.brand = preference.getBrand()
        query.calendarIds = listOf(calendarId).toMutableList()
        query.allSchedule = true

        SentryHelper.addBreadcrumbWithCategory("SE: Fetching event from:${query.startTime ?: ""} to:${query.endTime ?: ""}")
        return requestQueryAndHandleResponse(query)
    }

    /**
     * Uses the exact start and end times passed in, not whole days.
     */
    suspend fun isEventAvailableForDates(
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
        providers: List<String>
    ): List<Event> {
        val query = Query()
        query.startTime =
            startDateTime.atZone(ScheduleEngineSDK.zoneId).toEpochSecond() * 1000
        query.endTime = endDateTime.atZone(ScheduleEngineSDK.zoneId).toEpochSecond() * 1000
        if (providers.isNotEmpty()) {
            query.providerIds = providers.toMutableList()
        }
        query.group = true
        query.limit = 30
        query.brand = preference.getBrand()
        query.merchantId = preference.getAccountId()
        query.allSchedule = true
        SentryHelper.addBreadcrumbWithCategory("SE: Fetching event from:${query.startTime ?: ""} to:${query.endTime ?: ""}")
        // Any failure is reported and returns an empty list, so callers cannot tell a failed check
        // from a window with no events.
        return try {
            requestQueryAndHandleResponse(query)
        } catch (exception: ScheduleEngineSDKException) {
            SentryHelper.addBreadcrumbWithCategory("SE : issue for startDate: ${startDateTime}, endDate: ${endDateTime}")
            SentryHelper.captureMessageForSE(
                "Event - Checking event for particular date failed",
                "event",
                exception
            )
            listOf()
        } catch (e: Exception) {
            SentryHelper.addBreadcrumbWithCategory("SE : issue for startDate: ${startDateTime}, endDate: ${endDateTime}")
            SentryHelper.captureMessageForSE("Event - Checking event for particular date failed", "event", e)
            listOf()
        }
    }

    suspend fun fetchEventsForCustomer(
        customerList: ArrayList<String>,
    ): List<Event> {
        val query = Query()
        query.startTime = 0
        query.endTime = 0
        // An empty customer list leaves consumerIds unset.
        if (customerList.isNotEmpty()) {
            query.consumerIds = customerList.toMutableList()
        }
        query.group = true
        query.limit = 30
        query.brand = preference.getBrand()
        query.sortOrder = "ASC"

        SentryHelper.addBreadcrumbWithCategory("SE: Fetching event from:${query.startTime ?: ""} to:${query.endTime ?: ""}")
        // Failures are reported and turned into an empty list, as in isEventAvailableForDates.
        return try {
            requestQueryAndHandleResponse(query)
        } catch (exception: ScheduleEngineSDKException) {
            SentryHelper.captureMessageForSE("Event - Customer event fetch failed", "event", exception)
            listOf()
        } catch (e: Exception) {
            SentryHelper.captureMessageForSE("Event - Customer event fetch failed", "event", e)
            listOf()
        }
    }

    /**
     * No date window is set, and exceptions reach the caller.
     */
    suspend fun fetchEventsByKeys(
        keys: ArrayList<String>,
    ): List<Event> {
        return requestQueryAndHandleResponse(
            Query(
                keys = keys,
                merchantId = preference.getAccountId(),
                limit = 30,
                showVirtualEvents = true,
                getMergedKeysMap = true
            )
        )
    }

    suspend fun fetchChildEvents(parentId: String): List<Event> {
        SentryHelper.addBreadcrumbWithCategory("SE : Fetching child events")
        // parentId is the only filter set here; merchant and brand are not set.
        val query = Query().apply {
            this.parentId = parentId
            group = true
            limit = 30
            allSchedule = true
        }
        return requestQueryAndHandleResponse(query)
    }

}
