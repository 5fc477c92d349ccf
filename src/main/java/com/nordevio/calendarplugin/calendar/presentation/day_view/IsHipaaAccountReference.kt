/*
 * Holds a reference to CalendarConfig's isHipaaAccount property rather than its value.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import com.nordevio.calendarplugin.config.CalendarConfig

object IsHipaaAccountReference {
    val property = CalendarConfig::isHipaaAccount
}
