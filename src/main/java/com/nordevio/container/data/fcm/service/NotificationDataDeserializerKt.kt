@file:JvmName("NotificationDataDeserializerKt")

package com.nordevio.container.data.fcm.service

import com.nordevio.schedulingengine.models.Event
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * Payload key names are matched case-sensitively, so "Action_Type" and "action_type" are different
 * keys.
 */
const val ACTION_TYPE = "Action_Type"
const val BODY = "body"
const val EVENT_ID = "Event_id"
const val EVENT_OBJECT = "object"
const val EVENT_TYPE = "Event_Type"
const val TITLE = "title"

// The event arrives as a JSON string embedded in a primitive, so it is parsed again
internal fun JsonPrimitive.parseEventInfo(context: JsonDeserializationContext): Event {
    val jsonElement = JsonParser.parseString(asString)
    return context.deserialize(jsonElement, Event::class.java)
}
