/*
 * Days of the week in Monday-first order, so Monday has ordinal 0.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.models

enum class DaysSlot {
    Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday
}
