/*
 * Holds the label and enabled flag of the header's create or save button, defaulting to a disabled
 * "Create".
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

data class CreateButtonState(
    val text: String = "Create",
    val isEnabled: Boolean = false
)
