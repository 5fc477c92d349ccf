/*
 * Contact channels a customer can be reached by, each with its lowercase key.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.compose.enums

enum class CustomerContactType(val contactType: String) {
    PHONE("phone"),
    EMAIL("email")
}
