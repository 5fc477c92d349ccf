package com.nordevio.calendarplugin.externalcalendar.presentation

/**
 * Error reported by the external calendar sync flow.
 */
sealed interface CalendarSyncError {
    /** A calendar sync operation is already in progress. */
    data object SyncInProgress : CalendarSyncError

    /** No browser is available to open the authorization screen. */
    data object NoBrowser : CalendarSyncError

    /** Any error not mapped to a dedicated sealed variant. */
    data class Unknown(val message: String) : CalendarSyncError
}
