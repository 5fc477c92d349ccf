/*
 * Handles calendar messages by parsing the payload as a CalendarResponse and storing it in the
 * settings datastore on the IO dispatcher, but only when its calendar field equals the current
 * user id. Parse failures are dropped silently, while exceptions from storage or preferences are
 * caught and sent to Sentry.
 */
package com.nordevio.schedulingengine.rtm.handler

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.rtm.api.RtmMessageHandler
import com.nordevio.schedulingengine.rtm.utils.RTMType
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.nordevio.web_socket.api.model.SocketMessage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.google.gson.Gson

class CalendarSettingsMessageHandler(
    private val calendarSettingRepository: CalendarSettingRepository
) : RtmMessageHandler {
    override fun canHandle(type: String?): Boolean = type == RTMType.CALENDAR.value

    override suspend fun handleMessage(message: SocketMessage?) {
        try {
            message ?: return
            message.toCalendarSettings().getOrNull()?.let { settings ->
                val userId = SEPreferences.userId ?: return
                val calendar = settings.calendar ?: return
                // Only settings addressed to the current user are stored
                if (userId != calendar) return

                withContext(Dispatchers.IO) {
                    calendarSettingRepository.insertIntoDatastore(settings)
                }
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageForSE("RTM - Something went wrong", "rtm", e)
        }
    }
}

/**
 * Same Gson round-trip as the Calendar and Event converters, kept private here and targeting
 * CalendarResponse.
 */
private fun SocketMessage.toCalendarSettings(): Result<CalendarResponse> {
    val gson = Gson()
    return runCatching {
        val json = gson.toJson(this.data.data)
        requireNotNull(gson.fromJson(json, CalendarResponse::class.java))
    }
}
