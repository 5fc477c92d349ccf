/*
 * Maps a plain engine event to a calendar view Event of type EVENT. It uses the event's own title,
 * or the noTitle text when that title is null or empty. Both fill and border come from the event's
 * eventColor through the design system palette.
 */
package com.nordevio.calendarplugin.calendar.presentation.mapper

import com.nordevio.androiddesignsystem.enums.EventColorPalette
import com.nordevio.calendarview.EventBorder
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType
import com.nordevio.schedulingengine.models.Event as EngineEvent

class CreateBasicEventStrategy(
    event: EngineEvent,
    private val resources: CalendarEventResources,
) : CreateCalendarEventStrategy(event) {

    override fun create(): Event {
        val title = event.title?.takeIf { title -> title.isNotEmpty() } ?: resources.texts.noTitle

        return Event(
            type = EventType.EVENT,
            title = title,
            backgroundColor = EventColorPalette.getColorInt(event.eventColor, useBackground = true),
            textColor = resources.colors.defaultTextColor,
            border = EventBorder.Solid(EventColorPalette.getColorInt(event.eventColor)),
        )
    }
}
