/*
 * Exposes the Outlook calendar show flag of AppPreferences as a read-write property that reads and
 * writes preferences on each access.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarplugin.utils.AppPreferences

private class OutlookCalendarShowStatusProperty(private val preferences: AppPreferences) {
    var value: Boolean
        get() = preferences.getOutlookCalendarShowStatus()
        set(value) {
            preferences.setOutlookCalendarShowStatus(value)
        }
}
