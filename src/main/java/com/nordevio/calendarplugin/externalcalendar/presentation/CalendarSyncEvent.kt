package com.nordevio.calendarplugin.externalcalendar.presentation

import androidx.browser.customtabs.CustomTabsSession
import com.nordevio.calendarplugin.externalcalendar.presentation.models.ConnectCalendarSyncDialogState
import com.nordevio.schedulingengine.externalcalendar.ConflictCalendarInfo
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType

/**
 * Event of the external calendar sync flow delivered to the UI.
 */
sealed interface CalendarSyncEvent {
    /**
     * Asks the UI to open the authorization screen.
     *
     * @property url     URL to load in the browser.
     * @property session The [CustomTabsSession] to open the URL with.
     */
    data class OpenAuthScreen(
        val url: String,
        val session: CustomTabsSession
    ) : CalendarSyncEvent

    /**
     * Asks the UI to present calendars that conflict with the chosen external calendar.
     *
     * @param calendarType   The external calendar type being synced.
     * @param calendars      The conflicting calendars.
     */
    data class ShowConflictCalendars(
        val calendarType: ExternalCalendarType,
        val calendars: List<ConflictCalendarInfo>
    ) : CalendarSyncEvent

    /**
     * Asks the UI to show the sync/unsync dialog described by [dialogState].
     */
    data class ShowSyncUnsyncDialog(val dialogState: ConnectCalendarSyncDialogState) : CalendarSyncEvent

    /**
     * Asks the UI to show an error toast.
     *
     * @property error A [CalendarSyncError] the UI can map to a localized message via [CalendarSyncError.toErrorMessage].
     */
    @JvmInline
    value class ShowErrorToast(val error: CalendarSyncError) : CalendarSyncEvent
}
