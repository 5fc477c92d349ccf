/*
 * Persistent selection shared across screens; both fields start as null.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import org.threeten.bp.LocalDate

data class CalendarSharedState(
    val selectedProvider: String? = null,
    val selectedDate: LocalDate? = null,
)
