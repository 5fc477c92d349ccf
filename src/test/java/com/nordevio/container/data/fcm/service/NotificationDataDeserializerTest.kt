/*
 * Runs push payloads through a Gson instance that has NotificationDataDeserializer registered for
 * NotificationData, and checks the typed fields it produces. One payload builder feeds both tests,
 * which differ only in the type and action strings.
 */
package com.nordevio.container.data.fcm.service

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A push's data payload becomes the event the notification sync works on. */
class NotificationDataDeserializerTest {

    private val gson = GsonBuilder()
        .registerTypeAdapter(NotificationData::class.java, NotificationDataDeserializer())
        .create()

    /**
     * The event travels as a JSON string nested inside the payload, with escaped quotes, so the
     * deserializer must parse that string a second time to fill data.event.
     */
    private fun payload(type: String, action: String) = """
        {"Event_Type":"$type","Action_Type":"$action","Event_id":"ev-7",
         "object":"{\"id\":\"ev-7\",\"calendar\":\"cal-1\",\"startTime\":1700000000000}"}
    """.trimIndent()

    @Test
    fun anAppointmentUpdatePushCarriesItsEvent() {
        val data = gson.fromJson(payload("APPOINTMENT", "EVENT_UPDATE"), NotificationData::class.java)

        assertEquals(EventType.APPOINTMENT, data.eventType)
        assertEquals(ActionType.EVENT_UPDATE, data.actionType)
        assertEquals("ev-7", data.eventId)
        assertEquals("cal-1", data.event?.calendar)
        assertEquals(1700000000000L, data.event?.startTime)
    }

    @Test
    fun unknownOrMiscasedTypesFallBackToUnknownAndNonObjectsGiveNothing() {
        // Two kinds of mismatch are covered: a lower-cased known type, and an action name that
        // does not exist. Both map to UNKNOWN rather than throwing.
        val data = gson.fromJson(payload("appointment", "RESCHEDULE"), NotificationData::class.java)
        assertEquals(EventType.UNKNOWN, data.eventType)
        assertEquals(ActionType.UNKNOWN, data.actionType)

        // The input is an already parsed array element, not text, so the call goes straight to the
        // deserializer, which gives null.
        assertNull(gson.fromJson(JsonParser.parseString("[1]"), NotificationData::class.java))
    }
}
