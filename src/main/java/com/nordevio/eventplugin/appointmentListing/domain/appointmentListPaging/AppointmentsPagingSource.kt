/*
 * Loads pages of appointment events for a paged list by sending a JSON query to the scheduling
 * API, then attaching each event's provider contact record to the event. The integer page key only
 * counts pages, while the real position in the server's results is the cursor kept in nextCursor,
 * so pages have to be loaded one after another in order. Each load builds a query from the
 * constructor flags, the customer list, the logged-in staff user and the current time. It then
 * fetches and validates the response, stores the new cursor and enriches the events. If any step
 * throws, load puts the cursor back to its old value, so a retry sends the same request again.
 */
package com.nordevio.eventplugin.appointmentListing.domain.appointmentListPaging

import android.util.Log

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.schedulingengine.ScheduleEngineSDKException
import com.nordevio.schedulingengine.api.jdo.Data
import com.nordevio.schedulingengine.api.jdo.Query
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI
import com.nordevio.schedulingengine.utils.SEPreferences
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

internal class AppointmentsPagingSource(private val api: SchedulingEngineEventsAPI,
                               private val customerList: List<String>,
                               private val getOnlyCompleted: Boolean,
                               private val getOnlyUpcoming: Boolean) : PagingSource<Int, Event>() {
    /**
     * Holds the cursor from the last successful response. It is null before the first load and
     * after the server stops returning one. It is sent as cursorStr in the next query, and load
     * also reads it to decide nextKey.
     */
    private var nextCursor: String? = null
    val TAG: String = "EventsPagingSource"

    /**
     * Returning null means no refresh key is derived from the current state, and load treats a
     * missing key as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Event>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Event> {
        // The old cursor is saved because getAppointments overwrites nextCursor before
        // getEventWithContactInfo runs, and that later step can still throw.
        val previousCursor = nextCursor
        return try {
            // For example, key 3 gives prevKey 2, and gives nextKey 4 while a cursor remains. Page
            // 1 has no previous key.
            val position: Int = params.key ?: 1
            Log.d("mLogTag", "load: ${nextCursor}")
            val response = getAppointments()
            val eventsWithContact = getEventWithContactInfo(response)
            LoadResult.Page(
                data = eventsWithContact,
                prevKey = if (position == 1) null else position - 1,
                nextKey = if (nextCursor != null) position + 1 else null // a next page exists only while the server returns a cursor
            )
        } catch (t: Exception) {
            with(ExceptionHelper) { SentryHelper.handleEventWidgetExceptions(t, TAG, ExceptionInfo(EventExceptionTitles.AppointmentPagingSourceFailed, "LoadAppointmentsForListing")) }
            // Restoring the cursor makes a retry fetch the same page instead of skipping it.
            nextCursor = previousCursor
            LoadResult.Error(t)
        }
    }

    /**
     * This method returns query object of current records
     */
    private fun getQueryForNextRequest(): Query {
        val queryObject = Query()
        val localDate = LocalDateTime.now(EventPluginSDK.getTimeZone())
        val zuluDateString = localDate.toZuluFormat()

        // If both flags are set, or neither is, no date bound is applied. For example, upcoming
        // only sets startDateTime to now, so only events from now on are returned.
        if (getOnlyUpcoming && !getOnlyCompleted) {
            queryObject.startDateTime = zuluDateString
        }

        if (getOnlyCompleted && !getOnlyUpcoming) {
            queryObject.endDateTime = zuluDateString
        }
        queryObject.cursorStr = nextCursor
        // filter by consumer(s)
        if (customerList.isNotEmpty()) {
            queryObject.consumerIds = customerList.toMutableList()
        }
        // Adding a filter for provider id based on access type of logged in user
        val userId = EventPluginPreferences.userId?.takeIf {
            ContactAppPreferences.accessType == AccessType.STAFF
        }
        if (userId != null) {
            queryObject.providerIds = arrayListOf(userId)
        }

        queryObject.isGroup = true
        // Each request asks for at most 30 grouped events, sorted in descending order.
        queryObject.limit = 30
        queryObject.brand = SEPreferences.brand
        queryObject.sortOrder = "DESC"
        return queryObject
    }

    fun LocalDateTime.toZuluFormat(): String {
        // XXX prints the zone offset, giving "Z" for a zero offset and, for example, "+05:30"
        // otherwise.
        val dateTimeFormatterUtc = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
        return this.atZone(EventPluginSDK.getTimeZone()).format(dateTimeFormatterUtc)
    }

    /**
     * Every failure throws ScheduleEngineSDKException, which load catches: a non-success HTTP
     * status, a null body, a response flag that is not true, null data, or a null event list.
     */
    private suspend fun getAppointments(): List<Event> {
        val query = getQueryForNextRequest()
        val mapper = Gson()
        val json = mapper.toJson(query)
        val response = api.fetchEventsByQuery(json)
        if (response.isSuccessful) {
            Log.d("mLogTag", "load: ${response.body()}")
            val data: Data
            val result = response.body()
            if (result == null) {
                throw ScheduleEngineSDKException("Response body is null")
            } else {
                if (result.response == true) {
                    Log.d("mLogTag", "load2: $result.data")
                } else {
                    throw ScheduleEngineSDKException("False response: ${result.error}")
                }

                data = result.data
                    ?: throw ScheduleEngineSDKException("Empty data object")
                // The cursor is stored as soon as data exists, before the event list is checked.
                nextCursor = data.next_cursor
            }

            val events = data.events
                ?: throw ScheduleEngineSDKException("Empty event list")

            println("${events.size} Events: ${events.map { it.id }}")
            Log.d("mLogTag", "load3: $events")
            return events
        } else {
            throw ScheduleEngineSDKException("Request failed")
        }
    }

    /**
     * For each event, the provider id is the first entry of provider, or createdBy if there is
     * none. The distinct non-null ids are looked up in one repository call. If the repository is
     * null or finds no contacts, the events come back unchanged.
     */
    private suspend fun getEventWithContactInfo(events: List<Event>): List<Event> {
        return withContext(Dispatchers.IO) {
            val providerIds = events.map { event -> event.provider?.firstOrNull() ?: event.createdBy }
            val uniqueProviderIds = providerIds.distinct().filterNotNull()

            // Retrieve contact information for all providers in one call
            val contacts = withContext(Dispatchers.IO) {
                ContactServiceLocator.contactRepository?.getAllContactsByIds(uniqueProviderIds)
            }

            contacts?.let {
                val trackContact = it.associateBy { contact -> contact.id }
                Log.d("mLogTag", "getEventWithContactInfo: $trackContact")
                if (trackContact.isEmpty()) {
                    return@withContext events
                }
                events.map { event ->
                    val providerId = event.provider?.firstOrNull() ?: event.createdBy
                    val contact = trackContact[providerId]
                    // Update event metaData with contact
                    contact?.let {
                        // An existing metaData map is reused, so its other keys are kept and only
                        // "contact" is set. The same event object is returned, now carrying the
                        // contact.
                        val eventsMetaData = event.metaData ?: HashMap()
                        eventsMetaData["contact"] = it
                        event.metaData = eventsMetaData
                    }
                    event
                }
            } ?: return@withContext events
        }
    }
}
