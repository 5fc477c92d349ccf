/*
 * Maps an event from an external calendar to a calendar view Event of the given type, using the
 * external-calendar background colour. When the event title is null or empty, it falls back to a
 * default title chosen by the event type.
 */
package com.nordevio.calendarplugin.calendar.presentation.mapper

import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType
import com.nordevio.schedulingengine.models.Event as EngineEvent

class CreateExternalCalendarEventStrategy(
    event: EngineEvent,
    private val eventType: EventType,
    private val resources: CalendarEventResources,
) : CreateCalendarEventStrategy(event) {
    override fun create(): Event {
        val title = event.title?.takeIf { it.isNotEmpty() } ?: getDefaultTitle()

        return Event(
            title = title,
            type = eventType,
            backgroundColor = resources.colors.externalCalendarBackground,
            textColor = resources.colors.defaultTextColor
        )
    }

    private fun getDefaultTitle() : String {
        // GOOGLE and OUTLOOK each have their own default title, and every other type gets the
        // generic default.
        return when(eventType){
            EventType.GOOGLE -> resources.texts.googleDefaultEventTitle
            EventType.OUTLOOK -> resources.texts.outlookDefaultEventTitle
            else -> resources.texts.defaultEventTitle
        }
    }
}
