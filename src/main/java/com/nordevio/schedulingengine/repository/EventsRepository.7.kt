package com.nordevio.schedulingengine.repository

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.ScheduleEngineSDKException
import com.nordevio.schedulingengine.api.jdo.Query
import com.nordevio.schedulingengine.enums.SortOrder
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import retrofit2.HttpException

class EventsRepository(
    private val eventsApi: SchedulingEngineEventsAPI,
    private val preference: SEPreferences,
    private val ioDispatcher: CoroutineDispatcher,
) {
    private val TAG = EventsRepository::class.java.simpleName + "-SE"
    private val OFFLINE_SYNC = "offline_sync"
    private val gson = Gson()

    /**
     * Pages through events updated since updatedTime and stores each page before requesting the
     * next. It returns Success only once the last page is stored; an error partway leaves earlier
     * pages already inserted.
     */
    internal suspend fun fetchAndPersistEvents(
        providerKey: String,
        updatedTime: Long,
    ): FetchEventsResult {
        val query = Query().apply {
            cursorStr = null
            this.updatedTime = updatedTime
            merchantId = preference.getAccountId()
            brand = preference.getBrand()
            group = true
            limit = 30
            exportSchedule = true
            allSchedule = true
        }
        // "all_staff" means no provider filter, so every provider's events are requested.
        if (providerKey != "all_staff") {
            query.providerIds = arrayListOf(providerKey)
        }
        Log.d(TAG, "fetchAndPersistEvents() query: ${gson.toJson(query)}")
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
                    // A 2xx reply with an unusable body is still wrapped in HttpException, so
                    // callers handle a single error type.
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
                // The cursor is taken before the events are checked or filtered, so a page whose
                // events all belong to another brand still moves paging forward.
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
                // Events whose brand differs from the stored brand are dropped before they are
                // stored.
                val list = eventList.filter { event ->
                    event.brand == preference.getBrand()
                }
                Log.d(OFFLINE_SYNC, "Received ${list.size} events")

                insertEvents(list)
                // The loop ends only when the server returns no next cursor. Any other exit is an
                // error return.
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
     * Fetches one page of up to 30 events. Any failure returns an empty cursor and an empty list
     * instead of throwing.
     */
    suspend fun fetchEvents(
        dateTime: String,
        cursor: String?,
        order: SortOrder = SortOrder.ASC,
    ): Pair<String, List<Event>> {
        return try {
            val query = Query().apply {
                group = true
                brand = preference.getBrand()
                allSchedule = true
                // ASC pages forward from dateTime, so it is the start bound. Any other order pages
                // backward, so dateTime becomes the end bound.
                if (order == SortOrder.ASC) {
                    startDateTime = dateTime
                } else {
                    endDateTime = dateTime
                }
                merchantId = preference.getAccountId()
                sortOrder = order.name
                cursorStr = cursor
                limit = 30
            }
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
                event.brand == preference.getBrand()
            }
            // Persist in the background without delaying the result
            CoroutineScope(ioDispatcher).async {
                insertEvents(filteredEvents)
            }
            // An empty cursor marks the last page. A failure also yields an empty cursor, so both
            // end paging.
            Pair(data.next_cursor.orEmpty(), filteredEvents)
        } catch (e: Exception) {
            SentryHelper.captureMessageForSE("Event - Fetching events failed", "event", e)
            Pair("", emptyList())
        }
    }
}
