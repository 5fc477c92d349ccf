/*
 * Each slot pairs a display label with the number in that label, e.g. THIRTY holds "30 minutes"
 * and 30L.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.models

enum class TimeSlot(val timeSlot: String, val value: Long) {
    FIVE("5 minutes", 5L), FIFTEEN("15 minutes", 15L), THIRTY("30 minutes", 30L), SIXTY("60 minutes", 60L)
}
