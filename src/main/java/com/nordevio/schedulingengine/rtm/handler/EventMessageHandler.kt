/*
 * Applies event socket messages to the local event store: canHandle accepts only the EVENT type,
 * and handleMessage parses with toEvent and then branches on message.data.actionType. Create,
 * update and patch actions store the event only when its brand equals SEPreferences.brand. DELETE
 * removes the event by id without checking its brand. Any other action type does nothing, and
 * parse failures are sent to Sentry.
 */
package com.nordevio.schedulingengine.rtm.handler

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.rtm.api.RtmMessageHandler
import com.nordevio.schedulingengine.rtm.api.toEvent
import com.nordevio.schedulingengine.rtm.utils.RTMType
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.nordevio.web_socket.api.model.SocketMessage

class EventMessageHandler(
    private val eventsRepository: EventsRepository
): RtmMessageHandler {
    override fun canHandle(type: String?): Boolean {
        return type == RTMType.EVENT.value
    }

    override suspend fun handleMessage(message: SocketMessage?) {
        // A null message returns silently, with no Sentry report.
        message ?: return
        message.toEvent().onSuccess { event ->
            when(message.data.actionType) {
                "EVENT_PATCH", "EVENT_CREATE", "EVENT_UPDATE" -> {
                    //If event brand type is not current,we will not update local db
                    if (event.brand != SEPreferences.brand) {
                        SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Adding external calendar data from DB")
                    } else {
                        // All three write actions go through the same insertOrUpdate call with the
                        // whole parsed event.
                        eventsRepository.insertOrUpdate(event)
                        SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Adding external calendar data from DB")
                    }
                }
                "DELETE" -> {
                    // Deletion uses only the parsed event's id.
                    eventsRepository.deleteEventFromDb(event.id)
                    SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Delete external calendar data from DB")
                }
            }
        }.onFailure { exception ->
            SentryHelper.captureMessageForSE(
                "RTM - Something went wrong",
                "rtm",
                null,
                mapOf("errorMessage" to "Error in parsing event crud message - ${exception.message}")
            )
        }
    }
}
