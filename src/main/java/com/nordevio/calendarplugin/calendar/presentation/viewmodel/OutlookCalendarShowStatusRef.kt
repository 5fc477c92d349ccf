/*
 * Returns the Outlook calendar show-status getter bound to appPreferences.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarplugin.utils.AppPreferences

internal fun outlookCalendarShowStatusRef(appPreferences: AppPreferences) =
    appPreferences::getOutlookCalendarShowStatus
