/*
 * Reacts to calendar deactivation socket messages: canHandle accepts only the
 * CALENDAR_DEACTIVATION type, and handleMessage parses the message into a calendar with
 * toCalendar. When the parsed calendar has a push calendar id, its entry is removed from the
 * external calendar repository. Then the stored events matching that push id and the calendar type
 * name are deleted, and a breadcrumb is left. Parse failures are reported to Sentry instead of
 * being thrown.
 */
package com.nordevio.schedulingengine.rtm.handler

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.rtm.api.RtmMessageHandler
import com.nordevio.schedulingengine.rtm.api.toCalendar
import com.nordevio.schedulingengine.rtm.utils.RTMType
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.nordevio.web_socket.api.model.SocketMessage

/**
 * CalendarSyncDeactivationMessageHandler
 * Handles calendar sync deactivation message types from calendar.
 */
class CalendarSyncDeactivationMessageHandler(
    private val eventsRepository: EventsRepository,
    private val externalCalendarRepository: ExternalCalendarRepository
) : RtmMessageHandler {
    private val TAG = javaClass.simpleName

    override fun canHandle(type: String?): Boolean {
        return type == RTMType.CALENDAR_DEACTIVATION.value
    }

    override suspend fun handleMessage(message: SocketMessage?) {
        // A null message returns at once, with no Sentry report.
        message ?: return
        message.toCalendar().onSuccess { calendar ->
            calendar.pushCalendarId?.let {
                Log.d(TAG, "External calendar deactivation")
                externalCalendarRepository.removeCalendar(calendar.id)
                eventsRepository.deleteExternalCalendarEventBySourceAndCalendar(
                    it,
                    calendar.type.name
                )
                SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Updating recent calendar from calendar deactivation RTM")
            }
        }.onFailure { exception ->
            SentryHelper.captureMessageForSE(
                "RTM - Something went wrong",
                "rtm",
                null,
                mapOf(
                    "errorMessage" to "Error in parsing calendar deactivation message - ${exception.message}"
                )
            )
        }
    }

}
