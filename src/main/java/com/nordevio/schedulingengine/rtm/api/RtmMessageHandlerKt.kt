/*
 * Re-serialises a socket message's inner data payload with Gson and parses it as a Calendar or an
 * Event, returning any exception as a failed Result.
 */
@file:JvmName("RtmMessageHandlerKt")

package com.nordevio.schedulingengine.rtm.api

import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.models.Event
import com.nordevio.web_socket.api.model.SocketMessage
import com.google.gson.Gson

fun SocketMessage.toCalendar(): Result<Calendar> {
    val gson = Gson()
    return runCatching {
        val json = gson.toJson(this.data.data)
        // requireNotNull turns a null parse, such as from a JSON null payload, into a failure
        // rather than a null value.
        requireNotNull(gson.fromJson(json, Calendar::class.java))
    }
}

fun SocketMessage.toEvent(): Result<Event> {
    val gson = Gson()
    return runCatching {
        val json = gson.toJson(this.data.data)
        requireNotNull(gson.fromJson(json, Event::class.java))
    }
}
