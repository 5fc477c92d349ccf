/*
 * Turns a sync error into toast text: the two object variants load string resources from the given
 * Resources, and Unknown returns its own message unchanged. The when has no else branch, so any
 * new variant needs a branch here.
 */
@file:JvmName("CalendarSyncErrorKt")

package com.nordevio.calendarplugin.externalcalendar.presentation

import android.content.res.Resources
import com.nordevio.calendarplugin.R

/**
 * Resolves a localized, user-facing message for this [CalendarSyncError].
 */
fun CalendarSyncError.toErrorMessage(resources: Resources): String = when (this) {
    CalendarSyncError.SyncInProgress -> resources.getString(
        R.string.calendar_manage_calendar_sync_or_unsync_inprocess,
    )
    CalendarSyncError.NoBrowser -> resources.getString(
        R.string.calendar_manage_auth_screen_error,
    )
    is CalendarSyncError.Unknown -> message
}
