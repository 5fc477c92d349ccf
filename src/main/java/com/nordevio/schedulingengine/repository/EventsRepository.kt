/*
 * Keeps a local Room cache of scheduling events in step with the events REST API. The query
 * builders turn dates and provider keys into a Query, and requestQueryAndHandleResponse follows
 * the server's cursor to collect every page. insertEvents and insertOrUpdate normalise all-day
 * events before storing them, and calendar reads run raw SQL against event_table. A separate cache
 * table records which date and provider pairs were fetched, so checkAndGetEventsBetweenDates and
 * checkAndCacheEventForProvider can decide whether to call the API first. Create, edit and delete
 * post to the API and then reconcile local rows, while offline sync keeps last-sync times in
 * SEPreferences and pulls changed events through fetchAndPersistEvents.
 */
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
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.schedulingengine.api.jdo.request.PatchRequestModel
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import android.util.Log
import androidx.sqlite.db.SimpleSQLiteQuery
import com.nordevio.schedulingengine.models.EventCacheInfo
import com.nordevio.schedulingengine.room.EventCacheDao
import kotlinx.coroutines.flow.Flow
import com.nordevio.schedulingengine.enums.SortOrder
import io.sentry.android.core.SentryLogcatAdapter
import retrofit2.HttpException
import com.nordevio.schedulingengine.api.jdo.EventCRUDResponse
import com.nordevio.schedulingengine.enums.BookingConflictType
import com.nordevio.schedulingengine.models.Conflicts
import com.google.gson.JsonSyntaxException
import java.io.IOException
import org.threeten.bp.Clock
import retrofit2.Response

/**
 * Constructed only within the module. ioDispatcher runs the coroutines this class launches without
 * awaiting, in deleteEventOnEdit, checkAndGetEventsBetweenDates and fetchEvents. It defaults to
 * Dispatchers.IO and can be supplied by the caller instead.
 */
class EventsRepository internal constructor(
    private val db: EventDatabase,
    private val eventsApi: SchedulingEngineEventsAPI,
    private val preference: SEPreferences,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Logcat tag for the offline-sync and paging log lines; other log lines use TAG.
     */
    private val OFFLINE_SYNC = "OFFLINE_SYNC"
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private val TAG = this.javaClass.simpleName

    /**
     * Holds the date and provider records of what has already been fetched; the events themselves
     * go through db.eventDao.
     */
    private val eventCacheDao = db.eventCacheDao
    /**
     * Its date lists are the keys compared with cached dates. checkAndCacheEventForProvider parses
     * them with LocalDate.parse, which accepts only ISO yyyy-MM-dd text.
     */
    private val localDateHelper = LocalDateHelper()
    /**
     * Shared Gson instance. It serialises each Query into the request string, and it round-trips
     * untyped response data into Event and Conflicts.
     */
    private val gson = Gson()


    /**
     * True when "all_staff" appears anywhere in the list, even next to real provider keys. For
     * example, ["p1", "all_staff"] counts as all staff, so callers drop the provider filter for
     * the whole list.
     */
    private fun List<String>.isAllStaffProvider(): Boolean {
        return contains("all_staff")
    }

    /**
     * Fetches events for a span of whole days, either for one provider or for all staff, and
     * returns all pages. refreshCache depends on this method. Exceptions from
     * requestQueryAndHandleResponse reach the caller unchanged, unlike the catching variants
     * further down.
     */
    suspend fun fetchEventsBetweenDateRange(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKey: String
    ): List<Event> {
        val query = Query()
        // The bounds run from 00:00:00 of startDate to 23:59:59 of endDate in the SDK zone. They
        // are computed as epoch seconds times 1000, so the end falls on :59.000.
        // getEventsBetweenDates builds the same bounds, so the fetched window matches the cached
        // read.
        query.startTime = LocalDateTime.of(startDate, LocalTime.of(0, 0, 0)).atZone(
            ScheduleEngineSDK.getZoneId()
        ).toEpochSecond() * 1000
        query.endTime = LocalDateTime.of(endDate, LocalTime.of(23, 59, 59)).atZone(
            ScheduleEngineSDK.getZoneId()
        ).toEpochSecond() * 1000
        query.merchantId = preference.accountId
        // This is an exact string comparison, unlike isAllStaffProvider. For "all_staff",
        // providerIds stays unset and no provider list is sent.
        if (providerKey != "all_staff") {
            query.providerIds = listOf(providerKey).toMutableList()
        }
        query.isGroup = true
        // limit is the page size. requestQueryAndHandleResponse keeps requesting with the returned
        // cursor, so the result is not capped at 30 events.
        query.limit = 30
        query.brand = preference.brand
        query.isAllSchedule = true


        SentryHelper.addBreadcrumbWithCategory("SE: Fetching event from:${query.startTime ?: ""} to:${query.endTime ?: ""}")
        return requestQueryAndHandleResponse(query)
    }

    /**
     * Fetches the events of one external calendar, optionally narrowed to providers. When
     * dateRange is given, its start and end are used as they are. An empty providers list leaves
     * providerIds unset.
     */
    suspend fun fetchEventsBetweenDateRangeForExternalCalendar(
        providers: List<String>,
        calendarId: String,
        dateRange: DateRange? = null
    ): List<Event> {
        SentryHelper.addBreadcrumbWithCategory("SE : Fetching external calendar events")
        val query = Query()
        // Today is taken in the SDK zone rather than the device zone. The default window therefore
        // covers 61 calendar days, counting today.
        val currentDate = LocalDate.now(ScheduleEngineSDK.getZoneId())
        // Without an explicit range, look 30 days back and 30 days ahead
        query.startTime =
            if (dateRange != null) dateRange.startTime else currentDate.minusDays(30).startOfDayMillis()
        // endOfDayMillis uses LocalTime.MAX, so the default end is the last millisecond of the
        // day. fetchEventsBetweenDateRange stops at 23:59:59 instead.
        query.endTime = if (dateRange != null) dateRange.endTime else currentDate.plusDays(30)
            .endOfDayMillis()

        if (providers.isNotEmpty()) {
            query.providerIds = providers.toMutableList()
        }
        query.merchantId = preference.accountId
        query.isGroup = true
        query.limit = 30
        query.brand = preference.brand
        // Sends the single calendarId as a one-element list.
        query.calendarIds = listOf(calendarId).toMutableList()
        query.isAllSchedule = true

        SentryHelper.addBreadcrumbWithCategory("SE: Fetching event from:${query.startTime ?: ""} to:${query.endTime ?: ""}")
        return requestQueryAndHandleResponse(query)
    }

    /**
     * Returns the events between two exact date-times rather than a Boolean. Any failure is
     * reported and becomes an empty list, so the caller gets the same value for an error as for a
     * free range.
     */
    suspend fun isEventAvailableForDates(
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
        providers: List<String>
    ): List<Event> {
        val query = Query()
        // The date-times are read as wall times in the SDK zone. Seconds are kept and fractions of
        // a second are dropped.
        query.startTime =
            startDateTime.atZone(ScheduleEngineSDK.getZoneId()).toEpochSecond() * 1000
        query.endTime = endDateTime.atZone(ScheduleEngineSDK.getZoneId()).toEpochSecond() * 1000
        if (providers.isNotEmpty()) {
            query.providerIds = providers.toMutableList()
        }
        query.isGroup = true
        query.limit = 30
        query.brand = preference.brand
        query.merchantId = preference.accountId
        query.isAllSchedule = true
        SentryHelper.addBreadcrumbWithCategory("SE: Fetching event from:${query.startTime ?: ""} to:${query.endTime ?: ""}")
        // The first catch handles ScheduleEngineSDKException, which requestQueryAndHandleResponse
        // throws for HTTP and body problems. The second catches anything else, such as I/O errors
        // from the Retrofit call. Both add the same breadcrumb and report, then return an empty
        // list.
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

    /**
     * Fetches events by consumer ids, ordered by the "ASC" sortOrder. No merchantId is set. An
     * empty list leaves consumerIds unset. Any failure is reported and returns an empty list.
     */
    suspend fun fetchEventsForCustomer(
        customerList: ArrayList<String>,
    ): List<Event> {
        val query = Query()
        // Both time bounds are sent as 0 rather than left unset.
        query.startTime = 0
        query.endTime = 0
        if (customerList.isNotEmpty()) {
            query.consumerIds = customerList.toMutableList()
        }
        query.isGroup = true
        query.limit = 30
        query.brand = preference.brand
        query.sortOrder = "ASC"

        SentryHelper.addBreadcrumbWithCategory("SE: Fetching event from:${query.startTime ?: ""} to:${query.endTime ?: ""}")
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
     * Looks events up by key across all pages. The query sets showVirtualEvents and
     * getMergedKeysMap but no brand. Results still pass the preference.brand filter in
     * requestQueryAndHandleResponse, and errors propagate to the caller.
     */
    suspend fun fetchEventsByKeys(
        keys: ArrayList<String>,
    ): List<Event> {
        return requestQueryAndHandleResponse(
            Query(
                keys = keys,
                merchantId = preference.accountId,
                limit = 30,
                showVirtualEvents = true,
                getMergedKeysMap = true
            )
        )
    }

    /**
     * Lists the events whose parentId matches. createEvent and handleRecurringEvent use it to
     * store the occurrences under a recurring parent. No merchantId or brand is put on the query,
     * and errors propagate.
     */
    suspend fun fetchChildEvents(parentId: String): List<Event> {
        SentryHelper.addBreadcrumbWithCategory("SE : Fetching child events")
        val query = Query().apply {
            this.parentId = parentId
            isGroup = true
            limit = 30
            isAllSchedule = true
        }
        return requestQueryAndHandleResponse(query)
    }

    /**
     * Posts one new event and caches what the server returns. The payload carries brand, merchant,
     * an action (RECURRING_CREATE or EVENT_CREATE), an optional bypassBooking value, and data as a
     * one-element array. Conflict and Error results are returned without touching the cache. Any
     * exception, including one thrown while caching, is reported and becomes Error(null).
     */
    suspend fun createEvent(
        event: Event, isRecurring: Boolean,
        isWorkingHours: Boolean, isDoubleBooking: Boolean, isConflictRequest: Boolean,
        byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    ): CreateEventResult {
        return try {
            val payloadMap = HashMap<String, Any>()
            preference.brand?.let { payloadMap["brand"] = it }
            // The account id is written into event.calendar as well as the payload, so the sent
            // event names the account as its calendar. When accountId is null, neither is set.
            preference.accountId?.let {
                payloadMap["merchant"] = it
                event.calendar =
                    it
            }
            if (isRecurring) {
                payloadMap["action"] = "RECURRING_CREATE"
            } else {
                payloadMap["action"] = "EVENT_CREATE"
            }
            // A conflict request sends neither isSlotCheck nor slotParams. Otherwise isSlotCheck
            // is isWorkingHours OR NOT isDoubleBooking. For example, false working hours with
            // double booking allowed gives false, which is the only combination that turns the
            // check off.
            if (isConflictRequest) {
                event.isSlotCheck = null
                event.slotParams = null
            } else {
                event.isSlotCheck = isWorkingHours || !isDoubleBooking
                event.slotParams = hashMapOf(
                    "isWorkingHours" to isWorkingHours,
                    "isDoubleBooking" to isDoubleBooking
                )
            }
            // ByPassBookingType.NONE leaves the key out entirely; any other value is sent by its
            // enum name.
            if (byPassBooking != ByPassBookingType.NONE) payloadMap["bypassBooking"] =
                byPassBooking.name
            // data is an array even for a single event; createEventAndHandleResponse reads back
            // only the first returned element.
            payloadMap["data"] = arrayOf(event)

            val result = createEventAndHandleResponse(payloadMap)
            when {
                result is CreateEventResult.Success -> {
                    // A single event is stored as returned, after the all-day handling in
                    // insertOrUpdate. For a recurring create, the returned event's id is used as
                    // the parent, and its children are fetched and stored instead. If that fetch
                    // throws, the outer catch returns Error(null) even though the server created
                    // the event.
                    if (!isRecurring) {
                        insertOrUpdate(result.event)
                    } else {
                        val parentId = result.event.id
                        fetchChildEvents(parentId)?.let { events ->
                            insertEvents(events)
                        }
                    }
                }

                result is CreateEventResult.Conflict -> {
                    return result
                }

                result is CreateEventResult.Error -> {
                    return result
                }
            }
            result
        } catch (e: Exception) {
            SentryHelper.captureMessageForSE("Event - Create event failed", "event", e)
            CreateEventResult.Error(null)
        }
    }

    /**
     * Sends an update and then reconciles the cache. The action comes from isRecurring and
     * editActionType: EVENT_TO_RECURRING; TAIL when isUpdateAll; EVENT_UPDATE on one occurrence
     * with rRule cleared; RECURRING_TO_EVENT; or EVENT_UPDATE by default. A blank event.id sets no
     * action at all.
     */
    suspend fun editEvent(
        event: Event,
        isRecurring: Boolean = false,
        isUpdateAll: Boolean = false,
        isWorkingHours: Boolean,
        isDoubleBooking: Boolean,
        parentId: String = "",
        editActionType: String?,
        isConflictRequest: Boolean = false,
        isCrucialInfoChanged: Boolean = false,
        byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    ): CreateEventResult {
        // Unlike createEvent, the payload is built outside the try, so an exception here reaches
        // the caller instead of becoming Error.
        val payloadMap = HashMap<String, Any>()
        preference.brand?.let { payloadMap["brand"] = it }
        preference.accountId?.let {
            payloadMap["merchant"] = it
            event.calendar =
                it
        }
        if (isRecurring) {
            if (event.id.isNotBlank()) {
                when (editActionType) {
                    "EVENT_TO_RECURRING" -> {
                        payloadMap["action"] = "EVENT_TO_RECURRING"
                    }

                    else -> {
                        if (isUpdateAll) {
                            payloadMap["action"] = "TAIL"
                        } else {
                            // Clearing rRule sends this occurrence without a recurrence rule, so
                            // only it is updated.
                            event.rRule = ""
                            payloadMap["action"] = "EVENT_UPDATE"
                        }
                    }
                }
            }
        } else {
            if (event.id.isNotBlank()) {
                when (editActionType) {
                    "RECURRING_TO_EVENT" -> {
                        // The single event takes over the id of the series it came from
                        event.id = parentId
                        event.parent = null
                        payloadMap["action"] = "RECURRING_TO_EVENT"
                    }

                    else -> {
                        payloadMap["action"] = "EVENT_UPDATE"
                    }
                }
            }
        }
        if (isConflictRequest) {
            event.isSlotCheck = null
            event.slotParams = null
        } else {
            // Unlike createEvent, the slot check is requested only when isCrucialInfoChanged is
            // true, while slotParams are still sent. For example, working hours true with no
            // crucial change gives isSlotCheck false.
            event.isSlotCheck = if (isCrucialInfoChanged) {
                isWorkingHours || !isDoubleBooking
            } else false

            event.slotParams = hashMapOf(
                "isWorkingHours" to isWorkingHours,
                "isDoubleBooking" to isDoubleBooking
            )
        }
        if (byPassBooking != ByPassBookingType.NONE) payloadMap["bypassBooking"] =
            byPassBooking.name
        payloadMap["data"] = arrayOf(event)
        return try {
            when (val result = createEventAndHandleResponse(payloadMap)) {
                is CreateEventResult.Conflict -> {
                    result
                }

                is CreateEventResult.Error -> result
                is CreateEventResult.Success -> {
                    // The server's copy is what gets cached and returned. If the reconciliation
                    // below throws, the catch returns Error with the exception message, even
                    // though the server accepted the edit.
                    val newEvent = result.event
                    if (isRecurring) {
                        handleRecurringEvent(newEvent, parentId, isUpdateAll)
                    } else {
                        // A null editActionType becomes "", so handleSingleEvent only stores the
                        // event.
                        handleSingleEvent(newEvent, parentId, editActionType.orEmpty())
                    }
                    return CreateEventResult.Success(newEvent)
                }
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageForSE("Event - Updating event failed", "event", e)
            CreateEventResult.Error(e.message)
        }
    }

    /**
     * Updates only the label of an existing event
     * @param eventId id of the event to be updated
     * @param newLabel new label for the event
     * @return Result wrapping the updated Event or error
     */
    suspend fun updateOnlyLabel(eventId: String, newLabel: String): Result<Event> {
        // A missing brand or account is sent as an empty string rather than failing early.
        val brand = preference.brand ?: ""
        val accountId = preference.accountId ?: ""


        val request = PatchRequestModel(
            brand = brand,
            merchant = accountId,
            patchPayload = PatchRequestModel.PatchPayload(
                eventIds = listOf(eventId),
                patchData = listOf(
                    PatchRequestModel.PatchPayload.PatchData(
                        value = newLabel
                    )
                )
            )
        )

        // The patch call runs inside runSuspendCatching, and its Result is mapped. A response with
        // isSuccess false, or with no first data item, becomes a failure, so a success holds the
        // first patched event. The local cache is not updated here.
        return eventsApi.runSuspendCatching { patchEvent(request) }.mapCatching {
            if (it.isSuccess) {
                return@mapCatching it.data.firstOrNull()
                    ?: throw ScheduleEngineSDKException("Response data is null")
            } else {
                throw ScheduleEngineSDKException("Response was not successful")
            }
        }
    }

    /**
     * Reconciles the cache after a recurring edit. If the server returned a different id than
     * oldEventId, the children of the new id are fetched and stored. With isAllEvents, every row
     * under the old parent is deleted and its children are fetched again, so occurrences the
     * server dropped disappear locally.
     */
    private suspend fun handleRecurringEvent(updatedEvent: Event, oldEventId: String, isAllEvents: Boolean) {
        // Fetch child events using batch API
        if (updatedEvent.id != oldEventId) {
            val newEvents = fetchChildEvents(updatedEvent.id)
            if (newEvents != null)
                insertEvents(newEvents)
        }

        // Delete old event
        if (isAllEvents && oldEventId.isNotEmpty()) {
            deleteEventByParentId(oldEventId)
            // Fetch child events using batch API
            val newEvents = fetchChildEvents(oldEventId)
            if (newEvents != null && newEvents.isNotEmpty())
                insertEvents(newEvents)
        }
        else {
            // Deleting the row first makes getEventById miss the cache. It then fetches the event
            // by key from the API and stores the fresh copy.
            deleteEventFromDb(updatedEvent.id)

            getEventById(updatedEvent.id)
        }
    }


    /**
     * Removes the old series' rows only when a recurring series became a single event, then stores
     * the updated event. The delete is launched without waiting for it, so it can finish before or
     * after the insert.
     */
    private suspend fun handleSingleEvent(
        updatedEvent: Event,
        oldEventId: String,
        eventSubType: String
    ) {
        // Delete old event
        if (oldEventId.isNotEmpty() && eventSubType == "RECURRING_TO_EVENT"){
            deleteEventOnEdit(oldEventId)
        }
        insertOrUpdate(updatedEvent)
    }

    /**
     * Starts the delete in a new scope on ioDispatcher and returns at once. The Deferred is
     * discarded, so the caller sees neither its completion nor its failure.
     */
    fun deleteEventOnEdit(parentId: String){
        CoroutineScope(ioDispatcher).async {
            deleteEventByParentId(parentId)
        }
    }

    /**
     * For events whose metaData has isAllDay set to true, startTime and endTime are replaced with
     * midnight, in the SDK zone, of the dates in startDateTime and endDateTime. For example, a
     * date on the 5th becomes 00:00 of the 5th. When present, isAllDay must be a Boolean, since
     * the cast throws on anything else, including null.
     */
    suspend fun insertOrUpdate(event: Event) {
        // Handle all-day events timezone conversion
        event.metaData?.let {
            // Events without metaData, without the key, or with isAllDay false are stored with the
            // times the server sent.
            if (it.containsKey("isAllDay") && (it["isAllDay"] as Boolean)) {
                if (event.startDateTime.isNotEmpty() && event.endDateTime.isNotEmpty()) {
                    val startLocalDate =
                        event.startDateTime.getFormattedLocalDate(ScheduleEngineSDK.getZoneId())
                    val endLocalDate =
                        event.endDateTime.getFormattedLocalDate(ScheduleEngineSDK.getZoneId())

                    val startTime = convertLocalDateToDate(startLocalDate, ScheduleEngineSDK.getZoneId())
                    val endTime = convertLocalDateToDate(endLocalDate, ScheduleEngineSDK.getZoneId())

                    event.startTime = startTime
                    event.endTime = endTime
                }
            }
        }
        // The conversion mutates the event object passed in, so the caller's instance carries the
        // new times after this call.
        db.eventDao.insertOrUpdate(event)
    }

    /**
     * Stores each event through its own insertOrUpdate call. The all-day conversion here is
     * repeated inside insertOrUpdate. Running it twice gives the same result, because both passes
     * derive the times from the date strings rather than from startTime.
     */
    suspend fun insertEvents(events: List<Event>) {
        events.forEach { event ->

            // Handle all-day events timezone conversion
            event.metaData?.let {
                if (it.containsKey("isAllDay") && (it["isAllDay"] as Boolean)) {
                    if (event.startDateTime.isNotEmpty() && event.endDateTime.isNotEmpty()) {
                        val startLocalDate =
                            event.startDateTime.getFormattedLocalDate(ScheduleEngineSDK.getZoneId())
                        val endLocalDate =
                            event.endDateTime.getFormattedLocalDate(ScheduleEngineSDK.getZoneId())

                        val startTime = convertLocalDateToDate(startLocalDate, ScheduleEngineSDK.getZoneId())
                        val endTime = convertLocalDateToDate(endLocalDate, ScheduleEngineSDK.getZoneId())

                        event.startTime = startTime
                        event.endTime = endTime
                    }
                }
            }

            insertOrUpdate(event)
        }
    }

    /**
     * Parses the text with the exact yyyy-MM-dd pattern. Empty or unparsable text yields today in
     * zoneId; a parse failure only leaves a breadcrumb and is not thrown. A new formatter is built
     * on every call.
     */
    private fun String.getFormattedLocalDate(zoneId: ZoneId): LocalDate {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH)
        return if (this.isNotEmpty()) {
            try {
                LocalDate.parse(this, formatter)
            } catch (e: Exception) {
                SentryHelper.addBreadcrumbWithCategory("SE: formatting Local Date failed")
                LocalDate.now(zoneId)
            }
        } else {
            LocalDate.now(zoneId)
        }
    }

    /**
     * Returns the first instant of the date in zoneId, as epoch milliseconds. If midnight falls in
     * a daylight-saving gap, atZone moves forward by the length of the gap.
     */
    private fun convertLocalDateToDate(date: LocalDate, zoneId: ZoneId): Long {
        return LocalDateTime.of(date, LocalTime.of(0, 0, 0, 0)).atZone(zoneId).toInstant()
            .toEpochMilli()
    }

    /**
     * Fetches one provider's events for the range, stores them, and only then marks every date in
     * the range as fetched for that provider. Later cache checks then skip the API for those
     * dates. If the fetch throws, no dates are marked and the exception propagates.
     */
    suspend fun refreshCache(
        startTime: LocalDate,
        endTime: LocalDate,
        providerId: String
    ) {

        SentryHelper.addBreadcrumbWithCategory("SE : Refreshing event cache")
        Log.d(TAG, "refreshCache() fetching events for providerId: $providerId")
        val events = fetchEventsBetweenDateRange(startTime, endTime, providerId)
        insertEvents(events)
        Log.d(TAG, "refreshCache() saved ${events.size} events for providerId: $providerId")
        val dates = localDateHelper.getListOfDatesBetweenDates(startTime, endTime)
        // remove event for other provider from *all_staff*

        if (providerId == "all_staff") {
            // Runs only for all staff, before the all_staff cache rows for the same dates are
            // written.
            eventCacheDao.deleteOtherProviderDates(dates)
        }
        // Each date in the range gets one EventCacheInfo row keyed by this providerId.
        insertEventCacheInfo(dates.map { date -> EventCacheInfo(date, providerId) })
    }

    /**
     * Refreshes providers one after another. An exception for one provider stops the loop, so the
     * providers after it are not refreshed.
     */
    suspend fun refreshCache(startTime: LocalDate, endTime: LocalDate, providerIds: List<String>) {
        for (providerId in providerIds) {
            refreshCache(
                startTime = startTime,
                endTime = endTime,
                providerId = providerId
            )
        }
    }

    /**
     * Returns a Room Flow over a raw query, which is re-queried when the table changes. An event
     * matches if it lies inside the window, or if it contains the window's start or end. For a
     * window 0..100, an event 50..150 matches through the end clause, and one spanning -10..200
     * matches through both.
     */
    fun getEventsBetweenDates(
        startTime: LocalDate,
        endTime: LocalDate,
        providerKeys: List<String>
    ): Flow<List<Event>> {
        val startDate =
            LocalDateTime.of(startTime, LocalTime.of(0, 0, 0)).atZone(ScheduleEngineSDK.getZoneId())
                .toEpochSecond() * 1000
        val endDate =
            LocalDateTime.of(endTime, LocalTime.of(23, 59, 59)).atZone(ScheduleEngineSDK.getZoneId())
                .toEpochSecond() * 1000

        // Rows that are reminders, off-hours, marked deleted (isDeleted is stored as the text
        // 'false') or that carry a non-empty rRule are excluded on both branches. Only the
        // non-all-staff branch adds the provider clause.
        return if (!providerKeys.isAllStaffProvider()) {
            val query =
                "SELECT * From event_table where ( (startTime >= $startDate and endTime <= $endDate)" +
                        "or ($startDate between startTime and endTime)" +
                        "or ($endDate between startTime and endTime)) ${formUrl(providerKeys)}" +
                        " and type != 'REMINDER' and isDeleted == 'false' and rRule == ''" +
                        " and type != 'OFFHOURS'"
            db.eventDao.getEventBetweenDateRange(SimpleSQLiteQuery(query))
        } else {
            val query =
                "SELECT * From event_table where ( (startTime >= $startDate and endTime <= $endDate)" +
                        "or ($startDate between startTime and endTime)" +
                        "or ($endDate between startTime and endTime)) and type != 'REMINDER' and isDeleted == 'false' and rRule == ''" +
                        " and type != 'OFFHOURS'"
            db.eventDao.getEventBetweenDateRange(SimpleSQLiteQuery(query))
        }
    }

    /**
     * A one-shot list version of the same overlap query. Unlike getEventsBetweenDates, it appends
     * formUrl(providerKeys) without checking for all staff; an empty list adds no clause.
     */
    suspend fun getEventsBetweenDatesList(
        startTime: LocalDate,
        endTime: LocalDate,
        providerKeys: List<String>
    ): List<Event> {
        val startDate =
            LocalDateTime.of(startTime, LocalTime.of(0, 0, 0)).atZone(ScheduleEngineSDK.getZoneId())
                .toEpochSecond() * 1000
        val endDate =
            LocalDateTime.of(endTime, LocalTime.of(23, 59, 59)).atZone(ScheduleEngineSDK.getZoneId())
                .toEpochSecond() * 1000

        val query =
            "SELECT * From event_table where ( (startTime >= $startDate and endTime <= $endDate)" +
                    "or ($startDate between startTime and endTime)" +
                    "or ($endDate between startTime and endTime)) ${formUrl(providerKeys)}" +
                    " and type != 'REMINDER' and isDeleted == 'false' and rRule == '' and type != 'OFFHOURS'"
        return db.eventDao.getEventBetweenDateRangeList(SimpleSQLiteQuery(query))

    }

    // Builds the provider filter clause that is appended to the event queries.
    fun formUrl(list: List<String>): String {
        val builder = StringBuilder()
        // Each key becomes a substring LIKE test, joined with OR, with single quotes doubled to
        // stay inside the SQL literal. For example, ["a1", "b'2"] gives "and (provider like '%a1%'
        // OR provider like '%b''2%')". An empty list yields "", so no filter is applied.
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

    /**
     * A cache-first lookup. A stored row is returned as it is. Otherwise the event is fetched by
     * key, the first match is stored and then returned. If the API has no match, the result is
     * null, and API errors propagate.
     */
    suspend fun getEventById(id: String): Event? {
        if (db.eventDao.isEventAvailable(id)) {
            return db.eventDao.getEventById(id)
        }
        SentryHelper.addBreadcrumbWithCategory("SE : Get event by Id $id")
        return fetchEventsByKeys(arrayListOf(id))?.firstOrNull()?.also { insertOrUpdate(it) }
    }

    /**
     * Always goes to the API, bypassing the cache check, and stores the first match. When there is
     * no match, it returns early with success. The body runs inside runSuspendCatching, whose
     * Result is returned.
     */
    suspend fun fetchEventByIdAndInsert(id: String): Result<Unit> = runSuspendCatching {
        val event = fetchEventsByKeys(arrayListOf(id))?.firstOrNull() ?: return@runSuspendCatching
        insertOrUpdate(event)
    }

    suspend fun getEventByParentId(parentId: String): List<Event> {
        return db.eventDao.getEventsByParentId(parentId)
    }


    suspend fun getAllEvents(): List<Event> {
        return db.eventDao.getAllEvents()
    }

    /**
     * Delete Event from local database
     */
    suspend fun deleteEventFromDb(id: String) {
        // With the existence check first, deleting an id that is not stored does nothing here.
        if (db.eventDao.isEventAvailable(id)) {
            db.eventDao.deleteEvent(id)
        }
    }

    /**
     * Delete Events by parentId
     */
    suspend fun deleteEventByParentId(parentId: String) {
        db.eventDao.deleteEventByParentId(parentId)
    }

    /**
     * Delete External Calendar Event from source and calendar
     */
    suspend fun deleteExternalCalendarEventBySourceAndCalendar(calendarId: String, source: String) {
        db.eventDao.deleteExternalCalendarEvents(calendarId, source)
    }

    /**
     * Delete Event by parentId and startTime
     */
    suspend fun deleteEventByParentIdAndTime(parentId: String, startTime: Long) {
        db.eventDao.deleteEventByParentIdAndTime(parentId, startTime)
    }

    /**
     * Check whether any date in the range is missing from the cache and needs an API fetch
     */
    suspend fun getApiFetchRequirementStatus(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKeys: List<String>
    ): Boolean {
        // Returns true when at least one requested date still needs an API fetch. All staff is
        // checked against the all-schedules cache query; specific providers are checked against
        // the dates cached for those keys.
        val datesList = localDateHelper.getListOfDatesBetweenDates(startDate, endDate)
        return if (providerKeys.isAllStaffProvider()) {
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
        // Takes the set difference of requested dates minus cached dates. For example, requested
        // {d1, d2, d3} with cached {d1, d3} leaves {d2}, so the result is true. An empty request
        // gives false.
        return dateList.toSet().minus(eventCacheList.map { it.date }.toSet()).isNotEmpty()
    }

    /**
     * Check Cached dates availability for provider
     */
    fun checkForAllFetchedDatesForProvider(
        eventCacheList: List<String>,
        dateList: ArrayList<String>
    ): Boolean {
        // True when any requested date is missing from the cached strings. An empty dateList gives
        // false, because containsAll of nothing holds.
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
        // Returns the Room Flow straight away in both branches. When isRefreshCache is true, the
        // requirement check is skipped, because || stops at true.
        return if (isRefreshCache || getApiFetchRequirementStatus(
                startDate = startTime,
                endDate = endTime,
                providerKeys = providerKeys
            )
        ) {
            // The refresh runs without being awaited. Its stored rows reach the caller through the
            // Flow's next emission, and its failures are not passed back.
            CoroutineScope(ioDispatcher).async {
                refreshCache(startTime = startTime, endTime = endTime, providerIds = providerKeys)
            }
            getEventsBetweenDates(startTime = startTime, endTime = endTime, providerKeys = providerKeys)
        } else {
            getEventsBetweenDates(startTime = startTime, endTime = endTime, providerKeys = providerKeys)
        }
    }

    /**
     * Brings the cache up to date for a range without returning events, and runs sequentially on
     * the caller's coroutine. forceRefreshCache refreshes every given provider over the whole
     * range. Otherwise, for each provider it refreshes the span from the earliest to the latest
     * missing date, which can re-fetch cached dates in between. For example, with d1..d5 requested
     * and d2 and d4 cached, the range d1..d5 is fetched.
     */
    suspend fun checkAndCacheEventForProvider(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKeys: List<String>,
        forceRefreshCache: Boolean,
    ) {
        Log.d(TAG, "checkAndCacheEventForProvider() providerKeys initial list: $providerKeys")
        if (forceRefreshCache) {
            refreshCache(startDate, endDate, providerKeys)
        } else {
            val requestDates = localDateHelper.getListOfDatesBetweenDates(startDate, endDate).sorted()
            // More than 10 keys are replaced by one all_staff fetch; exactly 10 are still synced
            // per provider.
            val providersToSync = if (providerKeys.size <= 10) providerKeys else listOf("all_staff")
            Log.d(TAG, "checkAndCacheEventForProvider() providersToSync: $providersToSync")
            val map = mutableMapOf<String, List<String>>()

            if(!providersToSync.isAllStaffProvider()){
                // NON-ALL_STAFF Query
                val alreadySyncedDateForProviders =
                    eventCacheDao.getListFetchedForMultipleProvidersDates(
                        dateRange = requestDates,
                        providerKeys = providersToSync,
                    ).mapValues { (_, dates) -> dates.split(",").sorted() }
                // The DAO result maps each provider to a comma-joined string of dates, which is
                // split and sorted. A provider missing from that map counts as having nothing
                // cached.
                for (selectedProvider in providersToSync) {
                    val selectedProviderDates = alreadySyncedDateForProviders[selectedProvider] ?: listOf()
                    // subtract returns a set, so the result is sorted again. A provider whose
                    // dates are all cached is left out of the map.
                    val finalDatesList = requestDates.subtract(selectedProviderDates.toSet()).sorted()
                    if (finalDatesList.isNotEmpty()) map[selectedProvider] = finalDatesList
                }
            }else {
                // ALL_STAFF Query
                // Only days fetched for all staff count: a staff member's fetch holds only their events.
                val allScheduledDates = eventCacheDao.getListFetchedDatesForAllSchedules(requestDates.toSet()).filter { it.providerKey == "all_staff" }.map { it.date }
                val finalDatesList = requestDates.subtract(allScheduledDates.toSet()).sorted()
                // all_staff is put in the map even when its list is empty. The loop below skips
                // empty lists at minOrNull.
                map["all_staff"] = finalDatesList
            }

            // Refresh each provider over the range from its earliest to its last unsynced date
            map.forEach { (provider, dateList) ->
                val minDate = dateList.minOrNull() ?: return@forEach
                // Because each list is sorted, minOrNull and lastOrNull give the earliest and
                // latest missing dates. An entry whose first or last date fails LocalDate.parse is
                // skipped without a refresh.
                val parsedMinDate = kotlin.runCatching { LocalDate.parse(minDate) }.getOrNull() ?: return@forEach
                val maxDate = dateList.lastOrNull() ?: return@forEach
                val parsedMaxDate = kotlin.runCatching { LocalDate.parse(maxDate) }.getOrNull() ?: return@forEach
                refreshCache(
                    startTime = parsedMinDate,
                    endTime = parsedMaxDate,
                    providerId = provider
                )
            }
        }
    }

    suspend fun insertEventCacheInfo(eventCacheInfoList: List<EventCacheInfo>) { eventCacheDao.insertOrUpdate(eventCacheInfoList) }

    suspend fun dataObserverForSelectedDate(dates: ArrayList<String>, provider: String) = eventCacheDao.cacheEventForSelectedDate(dates, provider)

    /**
     * Sends the query as a JSON string and follows next_cursor until the server returns none,
     * collecting every page. Each page keeps only events whose brand equals preference.brand. On
     * success the query is left with cursorStr null.
     */
    suspend fun requestQueryAndHandleResponse(query: Query): ArrayList<Event> {
        // Resets the cursor so that a reused Query starts from the first page.
        query.cursorStr = null
        val events = arrayListOf<Event>()
        var response = eventsApi.fetchEventsByQuery(gson.toJson(query))
        while (true) {
            // Throws on a non-2xx status, an empty body, a response flag other than true, or
            // missing data or events. The pages gathered so far are discarded. The HTTP failure
            // message includes the x-cloud-trace-context header.
            if (!response.isSuccessful) {
                val traceId = response.headers()["x-cloud-trace-context"]
                throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, x-cloud-trace-context: ${traceId.orEmpty()}")
            }
            val body = response.body() ?: throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, reason: response body empty")
            if (body.response == true) {
                body.data?.run {
                    query.cursorStr = this.next_cursor
                    // A null events list throws even on the last page; an empty list is accepted.
                    events.addAll(this.events?.filter { it.brand == preference.brand } ?: throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, reason: response events empty"))
                    // This return leaves the whole function from inside run. Otherwise the next
                    // page is requested, and the loop checks it from the top.
                    if (query.cursorStr == null) return events
                    response = eventsApi.fetchEventsByQuery(gson.toJson(query))
                } ?: throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, reason: response data empty")
            } else throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, error: ${body.error.orEmpty()}")
        }
    }

    /**
     * Incremental pull for offline sync. It sends updatedTime, the caller's last sync time, with
     * isExportSchedule set, and writes each page to Room as it arrives. API problems are reported
     * and returned as FetchEventsResult.Error, each wrapping an HttpException of that response.
     * Exceptions from the call itself or the database still propagate, and pages written before a
     * failure stay stored.
     */
    internal suspend fun fetchAndPersistEvents(
        providerKey: String,
        updatedTime: Long,
    ): FetchEventsResult {
        val query = Query().apply {
            cursorStr = null
            this.updatedTime = updatedTime
            merchantId = preference.accountId
            brand = preference.brand
            isGroup = true
            limit = 30
            isExportSchedule = true
            isAllSchedule = true
        }
        // For all staff, providerIds is left unset, as in fetchEventsBetweenDateRange.
        if (providerKey != "all_staff") {
            query.providerIds = arrayListOf(providerKey)
        }
        Log.d(TAG, "fetchAndPersistEvents() query: ${gson.toJson(query)}")
        // The Query is serialised once for the log and again for the request; each later page
        // reserialises it with the new cursor.
        var response = eventsApi.fetchEventsByQuery(gson.toJson(query))
        while (true) {
            if (response.isSuccessful) {
                val responseBody = response.body()
                if (responseBody == null) {
                    SentryLogcatAdapter.e(TAG,"fetchAndPersistEvents() responseBody is null")
                    SentryHelper.captureMessageForSE(
                        "API_schedule/v1/events " +
                                "responseCode: ${response.code()}," +
                                " reason: response empty body",
                        "offline_sync"
                    )
                    return FetchEventsResult.Error(HttpException(response))
                }
                if (responseBody.response != true) {
                    SentryLogcatAdapter.e(TAG,"fetchAndPersistEvents() response is not available")
                    SentryHelper.captureMessageForSE(
                        "API_schedule/v1/events " +
                                "responseCode: ${response.code()}," +
                                " error: ${responseBody.error.orEmpty()}",
                        "offline_sync"
                    )
                    return FetchEventsResult.Error(HttpException(response))
                }
                val data = responseBody.data
                if (data == null) {
                    SentryLogcatAdapter.e(TAG,"fetchAndPersistEvents() data is null")
                    SentryHelper.captureMessageForSE(
                        "API_schedule/v1/events " +
                                "responseCode: ${response.code()}," +
                                " reason: response empty data",
                        "offline_sync"
                    )
                    return FetchEventsResult.Error(HttpException(response))
                }
                // The cursor is saved before the events check. If that check fails, the method
                // returns Error without requesting the next page.
                query.cursorStr = data.next_cursor
                val eventList = data.events
                if (eventList == null) {
                    SentryLogcatAdapter.e(TAG,"fetchAndPersistEvents() event list is null")
                    SentryHelper.captureMessageForSE(
                        "API_schedule/v1/events " +
                                "responseCode: ${response.code()}," +
                                " reason: response empty events",
                        "offline_sync"
                    )
                    return FetchEventsResult.Error(HttpException(response))
                }
                val list = eventList.filter { event ->
                    event.brand == preference.brand
                }
                Log.d(OFFLINE_SYNC, "Received ${list.size} events")

                // Storing page by page keeps no more than one page of events in memory. The loop
                // ends after the page that carries no cursor.
                insertEvents(list)
                if (query.cursorStr == null) {
                    break
                }
                response = eventsApi.fetchEventsByQuery(gson.toJson(query))
            } else {
                SentryLogcatAdapter.e(TAG,"fetchAndPersistEvents() response not successful code: ${response.code()}")
                SentryHelper.addBreadcrumbWithCategory("Api request failed: ${response.code()}")
                return FetchEventsResult.Error(HttpException(response))
            }
        }
        return FetchEventsResult.Success
    }

    /**
     * Fetches one page anchored at dateTime, with the cursor supplied by the caller. Returns the
     * next cursor (empty when there is none) and the brand-filtered page. Every failure is
     * reported and gives Pair("", emptyList()), the same shape as a final page with no events.
     */
    suspend fun fetchEvents(
        dateTime: String,
        cursor: String?,
        order: SortOrder = SortOrder.ASC,
    ): Pair<String, List<Event>> {
        return try {
            val query = Query().apply {
                isGroup = true
                brand = preference.brand
                isAllSchedule = true
                // In ascending order, dateTime is sent as the start; in descending order, it is
                // sent as the end.
                if (order == SortOrder.ASC) {
                    startDateTime = dateTime
                } else {
                    endDateTime = dateTime
                }
                merchantId = preference.accountId
                sortOrder = order.name
                cursorStr = cursor
                limit = 30
            }
            // Only this one page is requested; paging is left to the caller through the returned
            // cursor.
            val response = eventsApi.fetchEventsByQuery(gson.toJson(query))
            if (!response.isSuccessful) {
                throw ScheduleEngineSDKException(
                    "API_schedule/v1/events " +
                            "responseCode: ${response.code()}," +
                            " x-cloud-trace-context: ${response.headers()["x-cloud-trace-context"].orEmpty()}"
                )
            }
            val responseBody = response.body()
                ?: throw ScheduleEngineSDKException(
                    "API_schedule/v1/events " +
                            "responseCode: ${response.code()}," +
                            " reason: response empty body"
                )
            if (responseBody.response == null || responseBody.response != true) {
                throw ScheduleEngineSDKException(
                    "API_schedule/v1/events " +
                            "responseCode: ${response.code()}," +
                            " error: ${responseBody.error.orEmpty()}"
                )
            }
            val data = responseBody.data
                ?: throw ScheduleEngineSDKException(
                    "API_schedule/v1/events " +
                            "responseCode: ${response.code()}," +
                            " reason: response empty data"
                )
            query.cursorStr = data.next_cursor
            val eventList = data.events
                ?: throw ScheduleEngineSDKException(
                    "API_schedule/v1/events " +
                            "responseCode: ${response.code()}," +
                            " reason: response empty events"
                )
            val filteredEvents = eventList.filter { event ->
                event.brand == preference.brand
            }
            // Persist in the background without delaying the result
            CoroutineScope(ioDispatcher).async {
                insertEvents(filteredEvents)
            }
            // The page is returned before the background insert finishes, so an immediate cache
            // read may not include it yet.
            Pair(data.next_cursor.orEmpty(), filteredEvents)
        } catch (e: Exception) {
            SentryHelper.captureMessageForSE("Event - Fetching events failed", "event", e)
            Pair("", emptyList())
        }
    }

    /**
     * Turns a create or update reply into a CreateEventResult. A 2xx reply whose msg is
     * "conflicts" becomes a Conflict. Other 2xx replies return the first element of data as the
     * event. Non-2xx replies go to parseErrorResponse. Any exception, including those thrown here
     * for a missing body or data, is reported and becomes Error carrying its message.
     */
    suspend fun createEventAndHandleResponse(
        payloadMap: HashMap<String, Any>
    ): CreateEventResult {
        return try {
            val response = eventsApi.createEvent(payloadMap)
            if (response.isSuccessful) {
                val body =
                        response.body()
                                ?: throw ScheduleEngineSDKException(
                                        "API_schedule/v1/events responseCode: ${response.code()}, reason: response empty body")
                if (body.response) {
                    if (body.msg == "conflicts") {
                        handleConflictResponse(body)
                    } else {
                        // data is untyped, so it is checked with is List<*>. Data that is not a
                        // list, or an empty list, leaves createdEvent null, which throws below.
                        val createdEvent = body.data?.let { data ->
                            if (data is List<*>) {
                                (data.firstOrNull())?.let {
                                    // The element is serialised back to JSON and parsed as an
                                    // Event, because Gson has already decoded it as a generic
                                    // structure.
                                    gson.fromJson(gson.toJson(it), Event::class.java)
                                }
                            } else null
                        }
                        if (createdEvent != null) {
                            CreateEventResult.Success(createdEvent)
                        } else {
                            throw ScheduleEngineSDKException(
                                    "API_schedule/v1/events responseCode: ${response.code()}, reason: response empty data")
                        }
                    }
                } else {
                    throw ScheduleEngineSDKException(
                            "API_schedule/v1/events responseCode: ${response.code()}, error: ${body.error ?: ""}")
                }
            } else {
                parseErrorResponse(response)
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageForSE(
                    message = "Event - Create event failed", featureTag = "event", exception = e)
            CreateEventResult.Error(message = e.message)
        }
    }

    /**
     * Maps the error OFFHOURS to OFF_HOURS and DOUBLE_BOOKING to DOUBLE_BOOKING. Any other error,
     * including null, becomes RECURRING. Missing data throws, and createEventAndHandleResponse
     * turns that into Error.
     */
    private fun handleConflictResponse(body: EventCRUDResponse): CreateEventResult {
        return body.data?.let {
            val conflictData =
                    gson.fromJson(gson.toJson(body.data), Conflicts::class.java)
                            ?: throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: missing conflict data")

            // The conflict entries are joined with commas into the Conflict text.
            if (conflictData.conflicts.isNotEmpty()) {
                val bookingConflictType =
                        when (body.error) {
                            "OFFHOURS" -> BookingConflictType.OFF_HOURS
                            "DOUBLE_BOOKING" -> BookingConflictType.DOUBLE_BOOKING
                            else -> BookingConflictType.RECURRING
                        }
                CreateEventResult.Conflict(
                        bookingConflictType, convertConflictDataIntoStrings(conflictData.conflicts))
            } else {
                // An empty conflicts list still yields a Conflict, typed RECURRING, with no text.
                CreateEventResult.Conflict(BookingConflictType.RECURRING, null)
            }
        } ?: throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: missing conflict data")
    }

    /**
     * Reads the error body as an EventCRUDResponse. Two exact server messages become Conflict
     * results. Anything else throws a ScheduleEngineSDKException that this method's catches do not
     * handle, so createEventAndHandleResponse turns it into Error.
     */
    private fun parseErrorResponse(response: Response<EventCRUDResponse>): CreateEventResult {
        return try {
            // An empty or absent error body parses to null. It then falls through to "Unknown
            // error" and throws. If reading the body throws IOException, that is caught below as
            // Error(null).
            val errorResponse =
                    Gson().fromJson(response.errorBody()?.string() ?: "", EventCRUDResponse::class.java)
            when (errorResponse?.error ?: "Unknown error") {
                "no child events for this config" -> CreateEventResult.Conflict(BookingConflictType.RECURRING_CHILD, null)
                "Invalid Payload, maxSeats exceeded limit" -> CreateEventResult.Conflict(BookingConflictType.SEAT_LIMIT_EXCEEDED, null)
                else -> throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, x-cloud-trace-context: ${response.headers()["x-cloud-trace-context"] ?: ""}")
        }
        } catch (e: IOException) {
            SentryHelper.captureMessageForSE(
                    message = "Event - Create event failed", featureTag = "event", exception = e)
            CreateEventResult.Error(null)
        } catch (e: JsonSyntaxException) {
            SentryHelper.captureMessageForSE(
                    message = "Event - Create event failed", featureTag = "event", exception = e)
            CreateEventResult.Error(null)
        }
    }

    /**
     * Asks the API to delete one event (EVENT) or, with isDeleteAll, TAIL. Returns true only when
     * the body's response value is true. Locally, only the row with eventId is removed, in both
     * modes. Any failure is reported and returns false.
     */
    suspend fun deleteEvent(eventId: String, isDeleteAll: Boolean = false): Boolean {
        try {
            val map = HashMap<String, Any>()
            map["key"] = eventId
            map["action"] = if (isDeleteAll) "TAIL" else "EVENT"
            val response = eventsApi.deleteEvent(map)
            if (response.isSuccessful) {
                val body =
                        response.body()
                                ?: throw ScheduleEngineSDKException(
                                        "API_schedule/v1/events responseCode: ${response.code()}, reason: response empty body")

                // The body is read as a map. A missing "response" key throws, and the catch turns
                // that into false.
                val deleteResponseBoolean = body["response"]
                    ?: throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, reason: response not found")

                // Compared with true, so any other value, such as false, returns false and keeps
                // the local row.
                if (deleteResponseBoolean ==true) {
                    deleteEventFromDb(eventId)
                    return true
                }
                return false
            } else {
                throw ScheduleEngineSDKException(
                        "API_schedule/v1/events responseCode: ${response.code()}, x-cloud-trace-context: ${response.headers()["x-cloud-trace-context"] ?: ""}")
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageForSE(
                    message = "Event - Delete event failed", featureTag = "event", exception = e)
            return false
        }
    }

    /**
     * Joins the items with commas and no spaces. For example, ["a", "b"] gives "a,b" and an empty
     * list gives "". Because the separator depends on the text so far, ["", "b"] gives "b".
     */
    private fun convertConflictDataIntoStrings(conflicts: List<String>): String {
        return conflicts.fold("") { str, item -> "$str${if (str.isNotEmpty()) "," else ""}$item" }
    }

    /**
     * Records a provider for later offline sync. A new key starts with the current UTC millis,
     * which its first sync then sends as updatedTime. The logged-in user is left out of the map,
     * because startOfflineSyncForLoggedInUserAndSelectedStaff syncs the user from the shared last
     * sync time.
     */
    fun registerProviderKeyForOfflineSync(providerKey: String) {
        Log.d(TAG, "registerProviderKeyForOfflineSync(), providerKey: $providerKey")
        val currentOfflineKeySetTimeMap = preference.getOfflineSyncMap()?.toMutableMap() ?: mutableMapOf()
        val userId = preference.userId
        val isKeyAlreadyRegistered = currentOfflineKeySetTimeMap.containsKey(providerKey)
        val isSelectedProviderSelf = providerKey == userId
        // all_staff clears the per-provider map, stamps the shared time, and sets the calendar
        // flag, so startOfflineSync takes the all-staff path.
        if (providerKey == "all_staff") {
            registerAllStaffOfflineSync()
            preference.setOfflineSyncForAllStaffEnabledInCalendar(true)
            return
        }
        preference.setOfflineSyncForAllStaffEnabledInCalendar(false)
        // Choosing a single provider turns the calendar all-staff flag off, even when the key is
        // already registered.
        if (!isKeyAlreadyRegistered && !isSelectedProviderSelf) {
            val currentTimeInMs = Clock.systemUTC().millis().toString()
            currentOfflineKeySetTimeMap[providerKey] = currentTimeInMs
            // userId is not added to local data set, so no need to remove it here.
            preference.setOfflineSyncMap(currentOfflineKeySetTimeMap)
        }
    }

    /**
     * Registers the widget's providers. Cache records for these providers from today to seven days
     * ahead are cleared first, so those dates count as unfetched. The call then either switches to
     * all-staff sync or rewrites the per-provider map.
     */
    suspend fun registerMultipleProviderKeysForWidgetOfflineSync(providerKeys: List<String>) {
        Log.d(OFFLINE_SYNC, "ProviderKeys for offline sync " + providerKeys)

        // First cleaning up the local cache, So old data is discarded automatically.

        val startDate = LocalDate.now(ScheduleEngineSDK.getZoneId())
        val endDate = LocalDate.now(ScheduleEngineSDK.getZoneId()).plusDays(7)
        val dates = localDateHelper.getListOfDatesBetweenDates(startDate, endDate).sorted()
        eventCacheDao.deleteEventCacheForSelectedProviders(providerKeys, dates)

        // An all-staff choice, made either by the widget keys or by the calendar flag, wins over
        // per-provider registration.
        if (providerKeys.isAllStaffProvider() || preference.getOfflineSyncForAllStaffEnabledInCalendar()) {
            registerAllStaffOfflineSync()
            preference.setOfflineSyncForAllStaffEnabledInWidget(true)
        } else {
            val timeStamp = Clock.systemUTC().millis().toString()
            val currentProviderKeyTimeMap = preference.getOfflineSyncMap() ?: emptyMap()

            // Every key gets the same current timestamp. In the + below, the right-hand map wins,
            // so keys already present are also reset to now.
            val newlyAddedKeyTimeMap = providerKeys.associateBy({ it }, { timeStamp })
            val updatedOfflineSyncMap = currentProviderKeyTimeMap + newlyAddedKeyTimeMap
            // Removing non-selected providers
                val finalMapToBeSynced = updatedOfflineSyncMap.filter { providerKeys.contains(it.key) }
                // Only keys in providerKeys survive, so entries registered earlier, including from
                // the calendar, are dropped when they are not among the widget keys.
                Log.d(OFFLINE_SYNC, "Updated offlineSyncMap " + finalMapToBeSynced)
                preference.setOfflineSyncMap(finalMapToBeSynced)
                preference.setOfflineSyncForAllStaffEnabledInWidget(false)
            }
    }

    /**
     * Clears per-provider entries and sets the shared last sync time to now; the all-staff path
     * reads only that shared time.
     */
    private fun registerAllStaffOfflineSync() {
        Log.d(TAG, "registerAllStaffOfflineSync()")
        preference.setOfflineSyncMap(emptyMap())
        preference.setLastSyncTime(Clock.systemUTC().millis())
    }

    /*
        Fetch the events of all staff in one request and then update the last sync time in shared preference
    */
    private suspend fun startOfflineSyncForAllStaff(): FetchEventsResult {

        Log.d(OFFLINE_SYNC, "Started Offline sync for all staff")

        SentryHelper.addBreadcrumbWithCategory("SE: Offline sync done started for all staff time: ${preference.getLastSyncTime()}")
        /* Get the last sync time for all staff */
        val updatedTime = preference.getLastSyncTime()
        // The new sync time is captured before the fetch starts, so changes made during the fetch
        // fall after it. It is saved only when every page succeeds, so a failed run retries from
        // the old time.
        val syncStartTimeMillis = Clock.systemUTC().millis()
        // Sends the shared last sync time with no provider filter, and stores every returned page.
        val result = fetchAndPersistEvents("all_staff", updatedTime)
        if (result is FetchEventsResult.Error) {
            return result
        }

        SentryHelper.addBreadcrumbWithCategory("SE: Offline sync done for all staff time: ${preference.getLastSyncTime()}")
        /* Update the last set sync time for all staff */
        preference.setLastSyncTime(syncStartTimeMillis)
        return FetchEventsResult.Success
    }

    /*
        Sync the selected calendar staff, then the logged in user, then every other staff in the saved sync map.
        The sync time of the logged in user is kept in shared preference, the others in the saved map.
    */
    internal suspend fun startOfflineSyncForLoggedInUserAndSelectedStaff(): FetchEventsResult {

        Log.d(OFFLINE_SYNC, "Started Offline Sync for logged in user and selected staff")
        // One timestamp, captured before any fetch, becomes the new sync time for every provider
        // synced in this run. Stored map values must be decimal millis, since toLong throws
        // otherwise.
        val currentTimeMillis = Clock.systemUTC().millis()
        val map = preference.getOfflineSyncMap() ?: emptyMap()
        val lastSyncTimeMap = map.toMutableMap()
        val userId = preference.userId
        val selectedCalendarStaff = preference.getSelectedProviderKey()
        val currentTime = preference.getLastSyncTime()

        /*
            If user selects different calendar staff other than logged in user, then start offline sync for selected staff
         */
        if (selectedCalendarStaff != null && selectedCalendarStaff != userId) {
            Log.d(
                OFFLINE_SYNC,
                "Started Offline Sync for selected calendar staff: $selectedCalendarStaff"
            )

            SentryHelper.addBreadcrumbWithCategory("SE: Offline sync started for Selected provider: $selectedCalendarStaff, map: ${map[selectedCalendarStaff]?.toLong()}, time: ${preference.getLastSyncTime()}")
            // A selected staff member without a map entry falls back to the shared last sync time,
            // and afterwards gets an entry of their own.
            val updatedTime = map[selectedCalendarStaff]?.toLong() ?: currentTime
            val result = fetchAndPersistEvents(selectedCalendarStaff, updatedTime)
            if (result is FetchEventsResult.Error) {
                return result
            }

            // Update the successful sync time in the map
            lastSyncTimeMap[selectedCalendarStaff] = currentTimeMillis.toString()
            Log.d(
                OFFLINE_SYNC,
                "Updated last sync time for selected calendar staff: $selectedCalendarStaff, $currentTimeMillis"
            )
            SentryHelper.addBreadcrumbWithCategory("SE: Offline sync done for Selected provider: $selectedCalendarStaff, map: ${lastSyncTimeMap[selectedCalendarStaff]?.toLong()}")
        }


        /*
            Also start offline sync for current user logged in
        */
        if (userId != null) {
            Log.d(
                OFFLINE_SYNC,
                "Started Offline Sync for logged in user: ${userId}"
            )

            SentryHelper.addBreadcrumbWithCategory("SE: Offline sync started for user: $userId, time: ${preference.getLastSyncTime()}")
            // The user reads and then advances the shared time. If a later provider fails, the
            // user's advance is kept, while the map, which is written only at the end, keeps the
            // old times for this run.
            val updatedTime = preference.getLastSyncTime()
            val result = fetchAndPersistEvents(userId, updatedTime)
            if (result is FetchEventsResult.Error) {
                return result
            }

            // Update the successful sync time in the shared pref
            preference.setLastSyncTime(currentTimeMillis)
            Log.d(OFFLINE_SYNC, "Updated last sync time for logged in user: $currentTimeMillis")
            SentryHelper.addBreadcrumbWithCategory("SE: Offline sync done for user: $userId, time:${preference.getLastSyncTime()}")
        }

        /*
            Also start offline sync for all the staff in the saved map except the user logged in and calendar staff selected
        */
        val filteredMap = map.filterKeys { key ->
            key != selectedCalendarStaff && key != userId
        }

        // filteredMap comes from the map read at the start, not from lastSyncTimeMap, so the
        // selected staff and the user are not synced a second time.
        SentryHelper.addBreadcrumbWithCategory("SE: Offline sync started for: ${filteredMap.size} providers")

        // The first Error returns at once, and the remaining providers wait for the next run.
        filteredMap.forEach { (providerKey, lastSyncTime) ->
            Log.d(
                OFFLINE_SYNC,
                "Offline sync started for staff: $providerKey"
            )

            val updatedTime = lastSyncTime.toLong()
            val result = fetchAndPersistEvents(providerKey, updatedTime)
            if (result is FetchEventsResult.Error) {
                return result
            }

            // Update the last sync time for the provider in the map
            lastSyncTimeMap[providerKey] = currentTimeMillis.toString()
            Log.d(OFFLINE_SYNC, "Updated last sync time for staff: $providerKey, $currentTimeMillis")
        }

        // Update the shared pref with the new map
        preference.setOfflineSyncMap(lastSyncTimeMap)
        Log.d(OFFLINE_SYNC, "Updated last sync time map: $lastSyncTimeMap")
        return FetchEventsResult.Success
    }

    /**
     * Either flag selects the single all-staff sync and skips per-provider entries. The calendar
     * flag and the widget flag are set separately by the two registration paths.
     */
    internal suspend fun startOfflineSync(): FetchEventsResult {

        SentryHelper.addBreadcrumbWithCategory("SE: Starting offline sync")
        if (preference.getOfflineSyncForAllStaffEnabledInCalendar() || preference.getOfflineSyncForAllStaffEnabledInWidget()) {
            return startOfflineSyncForAllStaff()
        }

        return startOfflineSyncForLoggedInUserAndSelectedStaff()
    }

    /**
     * To check if the event with this id is deleted or not available
     */
    suspend fun checkIfEventDeleted(eventId: String): Boolean {
        // Goes through getEventById, so a missing cache row triggers an API lookup. An event
        // counts as deleted only when isDeleted is the text "true". An event that cannot be found,
        // or any error during the lookup, is treated as deleted.
        try {
            val event = getEventById(eventId)
            if (event != null) {
                Log.i(TAG, "event.isDeleted : event available :${event.isDeleted}")
                return event.isDeleted == "true"
            } else {
                Log.i(TAG, "checkIfEventDeleted : event not available")
                return true // Event not available
            }
        } catch (e : Exception){
            SentryHelper.captureMessageForSE("Event - Delete event failed","event", e)
            return true
        }
    }

    internal suspend fun fetchExternalCalendarEventsForViewPort(calendarId: String) {
        val today = LocalDate.now(ScheduleEngineSDK.getZoneId())
        val externalCalendarProviderKey = SEPreferences.userId
        // The user id is read from SEPreferences itself, not from the injected preference. A null
        // id becomes "", which still makes a non-empty list, so providerIds is sent as [""].
        val providers = listOf(externalCalendarProviderKey ?: "")
        // With today as the 10th, the window runs from the start of the 3rd to the end of the
        // 31st, 29 days in the SDK's zone.
        val dateRange = DateRange(
            today.minusDays(7).startOfDayMillis(),
            today.plusDays(21).endOfDayMillis()
        )

        val result = fetchEventsBetweenDateRangeForExternalCalendar(
            providers, calendarId, dateRange
        )

        // Errors from the fetch propagate. When it succeeds, the returned events are stored with
        // the usual all-day handling.
        result?.let {
            insertEvents(it)
        }
    }

    // Re-fetches external calendar events over the whole span of dates already cached for the user.
    internal suspend fun fetchExternalCalendarEventsForCachedDates(calendarId: String) {
        val provider = SEPreferences.userId ?: ""
        val providers = listOf(provider)
        val listFetchedDates =
            eventCacheDao.getListFetchedDatesForProvider(providers)
        // Returns early when nothing is cached for the user, before any request is made.
        if (listFetchedDates.isEmpty()) return
        // LocalDate.parse accepts only yyyy-MM-dd text, and for that format the lexical min and
        // max are the earliest and latest days.
        val startTime = LocalDate.parse(listFetchedDates.min()).startOfDayMillis()
        val endTime = LocalDate.parse(listFetchedDates.max()).endOfDayMillis()
        val dateRange = DateRange(startTime, endTime)
        val events = fetchEventsBetweenDateRangeForExternalCalendar(providers, calendarId, dateRange)
        events?.let {
            insertEvents(it)
        }
    }

    /**
     * atStartOfDay with a zone gives the first valid instant of the date, which is later than
     * 00:00 when a daylight-saving gap covers midnight.
     */
    fun LocalDate.startOfDayMillis(): Long =
        atStartOfDay(ScheduleEngineSDK.getZoneId()).toInstant().toEpochMilli()

    /**
     * LocalTime.MAX is 23:59:59.999999999, so the result is the last millisecond of the day,
     * ending in 999. Both helpers are member extensions, so they are visible only inside this
     * class.
     */
    fun LocalDate.endOfDayMillis(): Long =
        atTime(LocalTime.MAX).atZone(ScheduleEngineSDK.getZoneId()).toInstant().toEpochMilli()
}
