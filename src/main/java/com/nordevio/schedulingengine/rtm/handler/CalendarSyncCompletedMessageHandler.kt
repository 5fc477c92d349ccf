/*
 * Handles sync-completed messages for external calendars: it parses the payload as a Calendar,
 * marks that calendar as synced, then asks the events repository to fetch events pairing the
 * current user's internal calendar with the calendar's push calendar id. Messages without a push
 * calendar id are skipped, and parse failures go to Sentry.
 */
package com.nordevio.schedulingengine.rtm.handler

import android.util.Log

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.rtm.api.RtmMessageHandler
import com.nordevio.schedulingengine.rtm.api.toCalendar
import com.nordevio.schedulingengine.rtm.utils.RTMType
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.nordevio.web_socket.api.model.SocketMessage

class CalendarSyncCompletedMessageHandler(
    private val eventsRepository: EventsRepository,
    private val externalCalendarRepository: ExternalCalendarRepository
) : RtmMessageHandler {
    private val TAG = javaClass.simpleName
    override fun canHandle(type: String?) = type == RTMType.CALENDAR_SYNC_COMPLETED.value

    override suspend fun handleMessage(message: SocketMessage?) {
        message ?: return
        message.toCalendar().onSuccess {
            //External calendar sync completed
            if (it.pushCalendarId == null) return
            Log.d(TAG, "External calendar sync completion initiated")
            // Marking as synced happens before the fetch, so a failing fetch still leaves the
            // calendar marked synced.
            externalCalendarRepository.markCalendarAsSynced(it.id)
            // With no stored user id, the list holds one empty string rather than being empty.
            val internalCalendarIds = listOf(SEPreferences.userId ?: "")
            eventsRepository.fetchEventsBetweenDateRangeForExternalCalendar(
                internalCalendarIds,
                it.pushCalendarId
            )
            SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Updating connected calendar info from calendar sync RTM")
        }.onFailure {
            SentryHelper.captureMessageForSE(
                message = "RTM - Something went wrong",
                featureTag = "rtm",
                additionInfo = mapOf("errorMessage" to "Error in parsing calendar sync completed message - ${it.message}")
            )
        }
    }
}
