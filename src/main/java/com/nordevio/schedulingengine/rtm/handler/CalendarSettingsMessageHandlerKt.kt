@file:JvmName("CalendarSettingsMessageHandlerKt")

package com.nordevio.schedulingengine.rtm.handler

import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.web_socket.api.model.SocketMessage
import com.google.gson.Gson

/**
 * This uses the same JSON round-trip as toCalendar, targeting CalendarResponse. A null parse
 * becomes a failure.
 */
internal fun SocketMessage.toCalendarSettings(): Result<CalendarResponse> {
    val gson = Gson()
    return runCatching {
        val json = gson.toJson(this.data.data)
        requireNotNull(gson.fromJson(json, CalendarResponse::class.java))
    }
}
