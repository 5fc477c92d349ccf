/*
 * Three recurrence kinds; their order here fixes each ordinal.
 */
package com.nordevio.recurring_module.presentation.utilities

enum class RecurringType {
    AppointmentSummary,
    EventSummary,
    TimeOff,
}
