/*
 * A single shared property reference that reads showSevenDayView from a CalendarConfig receiver,
 * and throws on the cast if given null or any other type.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_controller

import com.nordevio.calendarplugin.config.CalendarConfig
import kotlin.jvm.internal.PropertyReference1Impl

private object ShowSevenDayViewReference : PropertyReference1Impl(
    CalendarConfig::class.java,
    "showSevenDayView",
    "getShowSevenDayView()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as CalendarConfig).showSevenDayView
}
