/*
 * Handles calendar activation, activation-initiated and sync-initiated messages by parsing the
 * payload as a Calendar and saving it through the external calendar repository as a placeholder.
 * Parse failures are reported to Sentry instead of being thrown.
 */
package com.nordevio.schedulingengine.rtm.handler

import android.util.Log

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.rtm.api.RtmMessageHandler
import com.nordevio.schedulingengine.rtm.api.toCalendar
import com.nordevio.schedulingengine.rtm.utils.RTMType
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.nordevio.web_socket.api.model.SocketMessage

class CalendarActivationMessageHandler(
    private val externalCalendarRepository: ExternalCalendarRepository,
) : RtmMessageHandler {

    override fun canHandle(type: String?): Boolean {
        // A null type is never in this set, so the result is false.
        return type in setOf(
            RTMType.CALENDAR_ACTIVATION.value,
            RTMType.CALENDAR_ACTIVATION_INITIATED.value,
            RTMType.CALENDAR_SYNC_INITIATED.value
        )
    }

    override suspend fun handleMessage(message: SocketMessage?) {

        // A null message is ignored silently, with no report.
        message ?: return

        message.toCalendar().onSuccess {
            Log.d(TAG, "External calendar activation")
            externalCalendarRepository.saveCalendarPlaceholder(it)
        }.onFailure {
            // Only parsing failures reach here; an exception from saveCalendarPlaceholder
            // propagates to the caller.
            SentryHelper.captureMessageForSE(
                message = "RTM - Something went wrong",
                featureTag = "rtm",
                additionInfo = mapOf("errorMessage" to "Error in parsing calendar activation message - ${it.message}")
            )
        }

    }


    companion object {
        private const val TAG = "CalendarActivationMH"
    }
}
