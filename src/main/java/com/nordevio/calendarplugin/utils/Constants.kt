/*
 * Shared plain values for the calendar module: a fixed slots list, and string identifiers for
 * sync, event kinds, calendar providers, account and duplicate marking.
 */
package com.nordevio.calendarplugin.utils

object Constants {

    val slots = listOf(5,15,30,60)

    const val OFFLINE_SYNC = "offlineSync"
    const val APPOINTMENT_TYPE = "appointment"
    const val SYNC = "SYNC"
    const val SUCCESS = "success"
    const val HAMBURGER_MENU = "HamburgerMenu"
    const val INTEGRATION = "Integration"
    const val SESSION_TYPE = "session"
    const val GOOGLE_CALENDAR = "GOOGLE"
    const val OFFICE_CALENDAR = "OFFICE365"
    const val SEN42_ACCOUNT_ID = "SEN42"
    const val DUPLICATE_ID = "_duplicate"
}
