package com.nordevio.schedulingengine.repository

import android.util.Log
import com.nordevio.schedulingengine.ScheduleEngineSDKException
import com.nordevio.schedulingengine.api.jdo.Query
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.models.EventCacheInfo
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI
import com.nordevio.schedulingengine.room.EventCacheDao
import com.nordevio.schedulingengine.utils.LocalDateHelper
import com.nordevio.schedulingengine.utils.SEPreferences
import com.google.gson.Gson
import org.threeten.bp.LocalDate

class EventsRepository(
    private val eventsApi: SchedulingEngineEventsAPI,
    private val preference: SEPreferences,
    private val eventCacheDao: EventCacheDao,
    private val localDateHelper: LocalDateHelper,
    private val gson: Gson,
) {
    private val TAG: String = "EventsRepository"

    suspend fun checkAndCacheEventForProvider(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKeys: List<String>,
        forceRefreshCache: Boolean,
    ) {
        Log.d(TAG, "checkAndCacheEventForProvider() providerKeys initial list: $providerKeys")
        if (forceRefreshCache) {
            // A forced refresh ignores what is already cached and reloads the whole range.
            refreshCache(startDate, endDate, providerKeys)
        } else {
            val requestDates = localDateHelper.getListOfDatesBetweenDates(startDate, endDate).sorted()
            // Requests for more than 10 providers become a single "all_staff" sync instead of
            // per-provider lookups.
            val providersToSync = if (providerKeys.size <= 10) providerKeys else listOf("all_staff")
            Log.d(TAG, "checkAndCacheEventForProvider() providersToSync: $providersToSync")
            val map = mutableMapOf<String, List<String>>()

            if(!isAllStaffProvider(providersToSync)){
                // NON-ALL_STAFF Query
                val alreadySyncedDateForProviders =
                    eventCacheDao.getListFetchedForMultipleProvidersDates(
                        datesToSync = requestDates,
                        providers = providersToSync,
                    ).mapValues { (_, dates) -> dates.split(",").sorted() }
                for (selectedProvider in providersToSync) {
                    val selectedProviderDates = alreadySyncedDateForProviders[selectedProvider] ?: listOf()
                    // Dates are compared as strings, so cached values must use the same text
                    // format as the requested dates.
                    val finalDatesList = requestDates.subtract(selectedProviderDates.toSet()).sorted()
                    if (finalDatesList.isNotEmpty()) map[selectedProvider] = finalDatesList
                }
            }else {
                // ALL_STAFF Query
                val allScheduledDates = eventCacheDao.getListFetchedDatesForAllSchedules(requestDates.toSet()).map { it.date }
                val finalDatesList = requestDates.subtract(allScheduledDates.toSet()).sorted()
                // This entry is set even when empty; the loop below skips it because minOrNull
                // returns null.
                map["all_staff"] = finalDatesList
            }

            // Refresh each provider over the range from its earliest to its last unsynced date
            map.forEach { (provider, dateList) ->
                val minDate = dateList.minOrNull() ?: return@forEach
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

    suspend fun requestQueryAndHandleResponse(query: Query): ArrayList<Event> {
        // The cursor is cleared so paging always starts from the first page. The caller's query is
        // changed in place.
        query.cursorStr = null
        val events = arrayListOf<Event>()
        var response = eventsApi.fetchEventsByQuery(gson.toJson(query))
        while (true) {
            if (!response.isSuccessful) {
                val traceId = response.headers()["x-cloud-trace-context"]
                throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, x-cloud-trace-context: ${traceId.orEmpty()}")
            }
            val body = response.body() ?: throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, reason: response body empty")
            if (body.response == true) {
                body.data?.run {
                    query.cursorStr = this.next_cursor
                    // Only events for the configured brand are kept. A page with null events fails
                    // the whole request.
                    events.addAll(this.events?.filter { it.brand == preference.brand } ?: throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, reason: response events empty"))
                    // A null next_cursor marks the last page. Otherwise the loop requests the next
                    // page with the updated cursor.
                    if (query.cursorStr == null) return events
                    response = eventsApi.fetchEventsByQuery(gson.toJson(query))
                } ?: throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, reason: response data empty")
            } else throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, error: ${body.error.orEmpty()}")
        }
    }
}
