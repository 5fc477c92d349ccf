package com.nordevio.schedulingengine.repository

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE

class EventsRepository private constructor(
    private val preference: SEPreferences
) {

    suspend fun createEvent(
        event: Event, isRecurring: Boolean,
        isWorkingHours: Boolean, isDoubleBooking: Boolean, isConflictRequest: Boolean,
        byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    ): CreateEventResult {
        return try {
            val payloadMap = HashMap<String, Any>()
            preference.brand?.let { payloadMap["brand"] = it }
            preference.accountId?.let {
                payloadMap["merchant"] = it
                // This changes the caller's event, which is tagged with the account id as its
                // calendar.
                event.calendar =
                    it
            }
            if (isRecurring) {
                payloadMap["action"] = "RECURRING_CREATE"
            } else {
                payloadMap["action"] = "EVENT_CREATE"
            }
            // A conflict request sends no slot check or slot params, whatever the flags say.
            if (isConflictRequest) {
                event.slotCheck = null
                event.slotParams = null
            } else {
                // Slot checking is skipped only for a request that allows double booking outside
                // working hours; for example, false working hours and true double booking give
                // false.
                event.slotCheck = isWorkingHours || !isDoubleBooking
                event.slotParams = hashMapOf(
                    "isWorkingHours" to isWorkingHours,
                    "isDoubleBooking" to isDoubleBooking
                )
            }
            if (byPassBooking != ByPassBookingType.NONE) payloadMap["bypassBooking"] =
                byPassBooking.name
            // The server takes a list, so the single event is wrapped in a one-element array.
            payloadMap["data"] = arrayOf(event)

            val result = createEventAndHandleResponse(payloadMap)
            when {
                result is CreateEventResult.Success -> {
                    if (!isRecurring) {
                        insertOrUpdate(result.event)
                    } else {
                        // For a series, the stored rows are the children fetched by the new parent
                        // id, not the returned parent itself.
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
            // The message is dropped here, unlike in editEvent.
            CreateEventResult.Error(null)
        }
    }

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
        // The payload is built outside the try, so a failure here reaches the caller rather than
        // becoming an Error result.
        val payloadMap = HashMap<String, Any>()
        preference.brand?.let { payloadMap["brand"] = it }
        preference.accountId?.let {
            payloadMap["merchant"] = it
            event.calendar =
                it
        }
        // A blank id leaves "action" unset in both branches.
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
                            // Clearing the rule sends this occurrence as a plain update rather
                            // than a change to the series.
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
        // A conflict request sends no slot check or slot params, whatever the flags say.
        if (isConflictRequest) {
            event.slotCheck = null
            event.slotParams = null
        } else {
            // Unless crucial info changed, the slot check is always off, so minor edits are not
            // re-checked for clashes.
            event.slotCheck = if (isCrucialInfoChanged) {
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
                    val newEvent = result.event
                    if (isRecurring) {
                        handleRecurringEvent(newEvent, parentId, isUpdateAll)
                    } else {
                        handleSingleEvent(newEvent, parentId, editActionType)
                    }
                    return CreateEventResult.Success(newEvent)
                }
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageForSE("Event - Updating event failed", "event", e)
            CreateEventResult.Error(e.message)
        }
    }

}
