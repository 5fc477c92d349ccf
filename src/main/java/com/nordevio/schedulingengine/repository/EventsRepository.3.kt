package com.nordevio.schedulingengine.repository

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.ScheduleEngineSDKException
import com.nordevio.schedulingengine.api.jdo.request.PatchRequestModel
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI
import com.nordevio.schedulingengine.room.EventDatabase
import com.nordevio.schedulingengine.utils.SEPreferences
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class EventsRepository(
    private val eventsApi: SchedulingEngineEventsAPI,
    private val db: EventDatabase,
    private val preference: SEPreferences,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Updates only the label of an existing event
     * @param eventId id of the event to be updated
     * @param newLabel new label for the event
     * @return Result wrapping the updated Event or error
     */
    suspend fun updateOnlyLabel(eventId: String, newLabel: String): Result<Event> {
        // A missing brand or account id is sent as an empty string, and the request still goes
        // out.
        val brand = preference.getBrand() ?: ""
        val accountId = preference.getAccountId() ?: ""


        val request = PatchRequestModel(
            brand = brand,
            accountId = accountId,
            patchPayload = PatchRequestModel.PatchPayload(
                eventIds = listOf(eventId),
                patchData = listOf(
                    PatchRequestModel.PatchPayload.PatchData(
                        label = newLabel
                    )
                )
            )
        )

        // Any thrown failure becomes a failed Result. A response that is not successful, or that
        // has no events, also becomes a failure. On success, only the first returned event is
        // used.
        return runSuspendCatching(eventsApi) { patchEvents(request) }.mapCatching {
            if (it.isSuccess) {
                return@mapCatching it.data.firstOrNull()
                    ?: throw ScheduleEngineSDKException("Response data is null")
            } else {
                throw ScheduleEngineSDKException("Response was not successful")
            }
        }
    }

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
            // A non-series edit drops the stored copy first, then reloads the event by id.
            deleteEventFromDb(updatedEvent.id)

            getEventById(updatedEvent.id)
        }
    }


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
     * The deletion runs in a new scope and is not awaited. It is therefore not ordered with
     * anything the caller does next, such as the insert in handleSingleEvent.
     */
    fun deleteEventOnEdit(parentId: String){
        CoroutineScope(ioDispatcher).async {
            deleteEventByParentId(parentId)
        }
    }

    suspend fun insertOrUpdate(event: Event) {
        // Handle all-day events timezone conversion
        event.metaData?.let {
            // A present "isAllDay" key whose value is null or not a Boolean makes this cast throw.
            if (it.containsKey("isAllDay") && (it["isAllDay"] as Boolean)) {
                // If either date string is empty, the event keeps its existing startTime and
                // endTime.
                if (event.startDateTime.isNotEmpty() && event.endDateTime.isNotEmpty()) {
                    val startLocalDate =
                        event.startDateTime.getFormattedLocalDate(ScheduleEngineSDK.zoneId)
                    val endLocalDate =
                        event.endDateTime.getFormattedLocalDate(ScheduleEngineSDK.zoneId)

                    val startTime = convertLocalDateToDate(startLocalDate, ScheduleEngineSDK.zoneId)
                    val endTime = convertLocalDateToDate(endLocalDate, ScheduleEngineSDK.zoneId)

                    event.startTime = startTime
                    event.endTime = endTime
                }
            }
        }
        return db.getEventDao().insertOrUpdate(event)
    }

    /**
     * Each event is written by its own insertOrUpdate call, in list order. An empty list writes
     * nothing.
     */
    suspend fun insertEvents(events: List<Event>) {
        events.forEach { event ->

            // Handle all-day events timezone conversion
            event.metaData?.let {
                if (it.containsKey("isAllDay") && (it["isAllDay"] as Boolean)) {
                    if (event.startDateTime.isNotEmpty() && event.endDateTime.isNotEmpty()) {
                        val startLocalDate =
                            event.startDateTime.getFormattedLocalDate(ScheduleEngineSDK.zoneId)
                        val endLocalDate =
                            event.endDateTime.getFormattedLocalDate(ScheduleEngineSDK.zoneId)

                        val startTime = convertLocalDateToDate(startLocalDate, ScheduleEngineSDK.zoneId)
                        val endTime = convertLocalDateToDate(endLocalDate, ScheduleEngineSDK.zoneId)

                        event.startTime = startTime
                        event.endTime = endTime
                    }
                }
            }

            insertOrUpdate(event)
        }
    }

    /**
     * The whole string must match yyyy-MM-dd, so any trailing time part fails to parse. An empty
     * or unparseable string yields today's date in zoneId, and the parse failure is recorded as a
     * breadcrumb.
     */
    private fun String.getFormattedLocalDate(zoneId: ZoneId): LocalDate {
        // A fixed locale keeps parsing independent of the device locale.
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

}
