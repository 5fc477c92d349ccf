/*
 * Base for strategies that each turn the engine event held here into one calendar view Event
 * through create().
 */
package com.nordevio.calendarplugin.calendar.presentation.mapper

import com.nordevio.calendarview.jdo.Event
import com.nordevio.schedulingengine.models.Event as EngineEvent

abstract class CreateCalendarEventStrategy(
    protected val event: EngineEvent,
) {
    abstract fun create(): Event
}
