/*
 * A single shared property reference that reads showMyTeam from a CalendarConfig receiver, and
 * throws on the cast if given null or another type.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_controller

import com.nordevio.calendarplugin.config.CalendarConfig
import kotlin.jvm.internal.PropertyReference1Impl

private object ShowMyTeamReference : PropertyReference1Impl(
    CalendarConfig::class.java,
    "showMyTeam",
    "getShowMyTeam()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as CalendarConfig).showMyTeam
}
