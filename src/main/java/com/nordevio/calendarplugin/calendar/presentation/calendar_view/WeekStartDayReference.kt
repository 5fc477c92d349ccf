/*
 * Property reference to CalendarConfig.weekStartDay whose get casts the receiver and reads the
 * property, so a receiver that isn't a CalendarConfig throws ClassCastException.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import com.nordevio.calendarplugin.config.CalendarConfig
import kotlin.jvm.internal.PropertyReference1Impl

internal object WeekStartDayReference : PropertyReference1Impl(
    CalendarConfig::class.java,
    "weekStartDay",
    "getWeekStartDay()Lorg/threeten/bp/DayOfWeek;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as CalendarConfig).weekStartDay
}
