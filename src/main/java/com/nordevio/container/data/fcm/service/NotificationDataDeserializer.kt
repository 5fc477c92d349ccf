/*
 * Gson deserializer that turns a push JSON object into NotificationData. It maps the type and
 * action strings onto enum names and parses the embedded event string with parseEventInfo.
 */
package com.nordevio.container.data.fcm.service

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class NotificationDataDeserializer : JsonDeserializer<NotificationData?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): NotificationData? {
        // Input that is not an object, including JSON null, yields null instead of an exception.
        if (json !is JsonObject) {
            return null
        }
        val jsonObject = json.asJsonObject

        val typeString = jsonObject?.get(EVENT_TYPE)?.asString
        val actionString = jsonObject?.get(ACTION_TYPE)?.asString
        val eventIdString = jsonObject?.get(EVENT_ID)?.asString
        val eventObjectString = json.getAsJsonPrimitive(EVENT_OBJECT)

        // Matching against enum names is exact and case-sensitive, so "appointment" or a missing
        // key gives UNKNOWN.
        val eventType = EventType.entries.firstOrNull { it.name == typeString } ?: EventType.UNKNOWN
        val actionType = ActionType.entries.firstOrNull { it.name == actionString } ?: ActionType.UNKNOWN
        // The event object key must be present as a primitive holding event JSON for this method
        // to return a result.
        val event = eventObjectString!!.parseEventInfo(context)

        return NotificationData(
            eventType = eventType,
            actionType = actionType,
            event = event,
            eventId = eventIdString,
        )
    }
}
