@file:JvmName("ResourceOrderMessageHandlerKt")

package com.nordevio.schedulingengine.rtm.handler

import com.nordevio.schedulingengine.models.CalendarSettings
import com.nordevio.web_socket.api.model.SocketMessage
import com.google.gson.Gson

internal fun SocketMessage.toCalendarSettings(): Result<CalendarSettings> {
    val gson = Gson()
    return runCatching {
        // Serialises the raw payload back to JSON so Gson can map it onto CalendarSettings.
        val parsedDataString = gson.toJson(data.data)
        // A null parse becomes a failed Result.
        requireNotNull(gson.fromJson(parsedDataString, CalendarSettings::class.java))
    }
}
