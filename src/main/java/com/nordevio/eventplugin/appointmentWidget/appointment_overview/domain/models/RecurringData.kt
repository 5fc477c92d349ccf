/*
 * Pairs a recurrence rule string with the text shown for it.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.domain.models

data class RecurringData(
    val recurringRule: String,
    val recurringDisplayString: String
)
