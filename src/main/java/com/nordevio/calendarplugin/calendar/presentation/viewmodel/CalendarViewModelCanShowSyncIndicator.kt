/*
 * Allows the sync indicator only when remote config enables it, the day view is shown and no sync
 * is running.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.androidcommons.remoteconfig.FirebaseRemoteConfigState

internal fun canShowSyncIndicator(
    remoteState: FirebaseRemoteConfigState,
    isDayView: Boolean,
    isSyncing: Boolean
): Boolean =
    remoteState.showCalendarSyncIndicator && isDayView && !isSyncing
