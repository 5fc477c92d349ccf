/*
 * Holds fixed base addresses for the sync-status service, the backend and staff-order info, plus
 * the action string for the manage-calendar screen.
 */
package com.nordevio.calendarplugin.utils

object CalendarConstants {

    const val BASE_URL_SYNC_STATUS = "https://sync.example"

    const val STAGING_URL_SERVICE = "https://backend.example"
    const val LIVE_URL = "https://backend.example"
    const val BASE_URL_STAFF_ORDER = "https://staging.backend.example/api/v1/services/info/"
    const val MANAGE_CALENDAR_SCREEN_ACTION = "MANAGE_CALENDAR_ACTIVITY_ACTION"
}
