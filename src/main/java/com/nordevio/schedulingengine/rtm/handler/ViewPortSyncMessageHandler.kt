/*
 * Handles real-time socket messages of the view-port-sync-completed type by parsing each into a
 * calendar and, when that calendar has a push calendar id, asking the events repository to fetch
 * external calendar events for that id. canHandle filters by type and handleMessage does the work;
 * parse failures are reported to Sentry instead of thrown.
 */
package com.nordevio.schedulingengine.rtm.handler

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.rtm.api.RtmMessageHandler
import com.nordevio.schedulingengine.rtm.api.toCalendar
import com.nordevio.schedulingengine.rtm.utils.RTMType
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.nordevio.web_socket.api.model.SocketMessage

class ViewPortSyncMessageHandler(
    private val eventsRepository: EventsRepository
) : RtmMessageHandler {

    override fun canHandle(type: String?): Boolean {
        // Kotlin == compares strings exactly, so a null type or a differently cased type never
        // matches.
        return type == RTMType.VIEW_PORT_SYNC_COMPLETED.value
    }

    override suspend fun handleMessage(message: SocketMessage?) {
        if (message == null) {
            return
        }

        message.toCalendar()
            .onSuccess { calendar ->
                calendar.pushCalendarId?.let {
                    // A calendar without a push id is silently skipped; the breadcrumb below is
                    // added only after this call returns.
                    eventsRepository.fetchExternalCalendarEventsForViewPort(it)
                    SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Updating connected calendar info from calendar sync RTM")
                }
            }.onFailure { error ->
                SentryHelper.captureMessageForSE(
                    "RTM - Something went wrong",
                    "rtm",
                    additionInfo = mapOf("errorMessage" to "Error in parsing calendar viewport message - ${error.message}")
                )
            }
    }
}
