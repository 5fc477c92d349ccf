/*
 * Works out whether Google and Outlook calendar events should be shown and publishes the result to
 * the model's visibility flow. A calendar is shown by default on its first appearance, and after
 * that the stored preference is used.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarplugin.utils.AppPreferences

internal class ExternalEventHideShowStatusUpdater(
    private val isGoogleCalendarPresent: Boolean,
    private val isOutLookCalendarPresent: Boolean,
    private val model: CalendarViewModel,
) {
    operator fun invoke() {
        // If google calendar is present, show its events by default
        val isGoogleCalendarVisible =
            if (isGoogleCalendarPresent && AppPreferences.getIsfetchedToShowGoogleEvents().not()) {
                AppPreferences.setGoogleCalendarShowStatus(true)
                AppPreferences.setIsfetchedToShowGoogleEvents(true)
                true
            } else (if (isGoogleCalendarPresent) AppPreferences.getGoogleCalendarShowStatus() else false)
        // If outlook calendar is present, show its events by default
        val isOutlookCalendarVisible =
            if (isOutLookCalendarPresent && AppPreferences.getIsfetchedToShowOutlookEvents().not()) {
                AppPreferences.setOutlookCalendarShowStatus(true)
                AppPreferences.setIsfetchedToShowOutlookEvents(true)
                true
            } else if (isOutLookCalendarPresent)
                AppPreferences.getOutlookCalendarShowStatus()
            else false

        model.externalCalendarVisibilityFlow.value =
            ExternalCalendarVisibility(isGoogleCalendarVisible, isOutlookCalendarVisible)

        // When the calendar is absent but was seen before, its status is reset to true, so if it
        // returns its events show again.
        if (isGoogleCalendarPresent.not() && AppPreferences.getIsfetchedToShowGoogleEvents()) {
            AppPreferences.setGoogleCalendarShowStatus(true)
        }

        if (isOutLookCalendarPresent.not() && AppPreferences.getIsfetchedToShowOutlookEvents()) {
            AppPreferences.setOutlookCalendarShowStatus(true)
        }
    }

}
