/*
 * Logs sync-icon visibility status only when the sync icon should show.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

internal fun CalendarViewModel.logSyncStatus(info: CalendarViewModel.SyncInfo) {
    if (info.shouldShowSyncIcon) logSyncIconVisibilityStatus(info)
}
