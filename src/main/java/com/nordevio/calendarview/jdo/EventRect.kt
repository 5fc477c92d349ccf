/*
 * Holds a drawn event, its source event and layout geometry; sorts by the drawn event's start
 * time.
 */
package com.nordevio.calendarview.jdo

import android.graphics.RectF

import com.nordevio.calendarview.utils.EventType

data class EventRect(
    var constructedEvent: Event,
    var actualEvent: Event,
    var rectF: RectF?,
    var left: Float = 0f,
    var top: Float = 0f,
    var bottom: Float = 0f,
    var noOfCollidedEvents: Int = 0
) : Comparable<EventRect> {

    /**
     * Computed once at construction, so later reassigning actualEvent leaves it unchanged.
     */
    val canBeRescheduled: Boolean =
        !actualEvent.isMultiDayEvent && actualEvent.type !in setOf(EventType.GOOGLE, EventType.OUTLOOK, EventType.TIMEOFF)

    override fun compareTo(other: EventRect) = constructedEvent.startTime.compareTo(other.constructedEvent.startTime)
}
