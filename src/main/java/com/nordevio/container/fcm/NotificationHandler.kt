/*
 * Applies an incoming notification to the local event store. A DELETE removes the event by its id,
 * a create or update inserts the attached event, and any other action changes nothing.
 */
package com.nordevio.container.fcm

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.data.fcm.service.ActionType
import com.nordevio.container.data.fcm.service.NotificationData
import com.nordevio.schedulingengine.repository.EventsRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationHandler
@Inject
constructor(private val eventsRepository: EventsRepository) {
    suspend fun syncNotificationData(notificationData: NotificationData) {
        SentryHelper.addBreadcrumbWithCategory("syncing Notification Data ")
        val eventId = notificationData.eventId
        // A missing id throws IllegalArgumentException before the action is checked, even for
        // actions that would otherwise do nothing.
        requireNotNull(eventId) { "Event id is null" }
        when (notificationData.actionType) {
            ActionType.DELETE -> {
                eventsRepository.deleteEventFromDb(eventId)
            }
            ActionType.EVENT_CREATE,
            ActionType.EVENT_UPDATE,
            -> {
                // When no event is attached, nothing is written.
                notificationData.event?.let { event -> eventsRepository.insertEvents(listOf(event)) }
            }
            else -> {
                // no-op
            }
        }
    }
}
