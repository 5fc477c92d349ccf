/*
 * Routes an emitted external calendar: a non-empty recent connection list is added from the
 * database; otherwise, only a calendar whose userId matches userEmail shows synced calendars.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.schedulingengine.models.ExternalCalendar

internal suspend fun CalendarViewViewModel.collectExternalCalendar(userEmail: String, externalCalendar: ExternalCalendar) {
    if (!externalCalendar.recentConnectedCalendar.isNullOrEmpty()) {
        addExternalCalendarListFromDB(externalCalendar)
    } else if (externalCalendar.userId == userEmail) {
        showSyncedCalendars(userEmail)
    }
}
