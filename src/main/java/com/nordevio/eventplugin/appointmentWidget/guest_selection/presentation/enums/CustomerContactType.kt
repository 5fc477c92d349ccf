/*
 * Pairs the phone and email contact types with lowercase string codes.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.enums

enum class CustomerContactType(val contactType: String) {
    PHONE("phone"),
    EMAIL("email")
}
