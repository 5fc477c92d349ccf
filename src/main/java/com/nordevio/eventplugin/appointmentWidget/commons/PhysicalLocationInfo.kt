/*
 * Pairs two address lines as strings, each empty by default.
 */
package com.nordevio.eventplugin.appointmentWidget.commons

data class PhysicalLocationInfo(
    val primaryAddress: String = "",
    val secondaryAddress: String = "",
)
