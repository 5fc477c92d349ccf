/*
 * Parsed payload of a push. The event and action kinds default to UNKNOWN, and the embedded event
 * and its id may be absent. The serialized names match the push data keys.
 */
package com.nordevio.container.data.fcm.service

import com.nordevio.schedulingengine.models.Event
import com.google.gson.annotations.SerializedName

data class NotificationData(
    @SerializedName(EVENT_TYPE)
    val eventType: EventType = EventType.UNKNOWN,

    @SerializedName(ACTION_TYPE)
    val actionType: ActionType = ActionType.UNKNOWN,

    @SerializedName(EVENT_OBJECT)
    val event: Event? = null,

    @SerializedName(EVENT_ID)
    val eventId: String? = null,
)
