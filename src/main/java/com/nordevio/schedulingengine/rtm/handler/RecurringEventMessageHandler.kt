/*
 * Applies recurring-event messages from the socket to the local events repository. canHandle
 * accepts only the recurring type. handleMessage parses the message into an event and uses that
 * event's id as a parent id to refetch, replace or remove its child occurrences, depending on the
 * action type. Parse failures are reported to Sentry rather than thrown.
 */
package com.nordevio.schedulingengine.rtm.handler

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.rtm.api.RtmMessageHandler
import com.nordevio.schedulingengine.rtm.api.toEvent
import com.nordevio.schedulingengine.rtm.utils.RTMType
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.nordevio.web_socket.api.model.SocketMessage

/**
 * Event recurring CRUD Operations for RTM data
 */
class RecurringEventMessageHandler(
    private val eventsRepository: EventsRepository
) : RtmMessageHandler {
    override fun canHandle(type: String?): Boolean {
        return (type == RTMType.RECURRING.value)
    }

    override suspend fun handleMessage(message: SocketMessage?) {
        if (message == null) return
        val parsedData = message.toEvent()
        if (parsedData.isSuccess) {
            val event = parsedData.getOrThrow()
            // Action types other than the three listed match no branch, so nothing is changed.
            when (message.data.actionType) {
                "RECURRING_CREATE" -> {
                    // If fetchChildEvents returns null, the loop is skipped and nothing is stored.
                    // Otherwise each child is written one at a time.
                    eventsRepository.fetchChildEvents(event.id)?.forEach {
                        eventsRepository.insertOrUpdate(it)
                    }
                }

                "TAIL" -> {
                    // Existing children are cleared before the refetch, so occurrences no longer
                    // returned by the fetch do not remain stored.
                    eventsRepository.deleteEventByParentId(event.id)
                    eventsRepository.fetchChildEvents(event.id)?.forEach {
                        eventsRepository.insertOrUpdate(it)
                    }
                }

                "DELETE" -> {
                    eventsRepository.deleteEventByParentId(event.id)
                }
            }
        }
        // This runs only when parsing failed. A parsed message with an unknown action type reports
        // nothing.
        parsedData.exceptionOrNull()?.let {
            SentryHelper.captureMessageForSE(
                "RTM - Something went wrong",
                featureTag = "rtm",
                customTag = mapOf("errorMessage" to "Error in parsing event recurring crud message - ${it.message}")
            )
        }
    }
}
