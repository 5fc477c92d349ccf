/*
 * Two external calendar kinds that a conflict calendar list is tagged with.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.models

enum class CalendarType {
    GOOGLE, OFFICE365
}
