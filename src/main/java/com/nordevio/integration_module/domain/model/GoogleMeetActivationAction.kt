package com.nordevio.integration_module.domain.model

import androidx.browser.customtabs.CustomTabsSession
import com.nordevio.schedulingengine.externalcalendar.ConflictCalendarInfo

/**
 * Describes one next step emitted by the Google Meet activation flow.
 *
 * Covers the auth, calendar chooser, conflict, management, deactivation and error steps.
 */
sealed interface GoogleMeetActivationAction {
    /** Every action keeps the loading state except an error or a conflict, as for Zoom. */
    val showLoading: Boolean get() = this !is ShowError && this !is ShowConflictDialog

    /**
     * The UI opens the auth URL inside the given custom tabs session.
     */
    data class OpenAuthScreen(val customTabsSession: CustomTabsSession, val url: String) : GoogleMeetActivationAction
    /**
     * Held as the sealed interface type, this value class is boxed like the other actions.
     */
    @JvmInline
    value class SelectCalendar(val availableEmails: List<ConflictCalendarInfo>) : GoogleMeetActivationAction
    data class ShowConflictDialog(
        val integrationId: String,
        val integrationName: String,
    ) : GoogleMeetActivationAction
    data object OpenManagementScreen : GoogleMeetActivationAction
    data object ShowDeactivatedMessage : GoogleMeetActivationAction
    @JvmInline
    value class ShowError(val activationError: ActivationError) : GoogleMeetActivationAction
}
