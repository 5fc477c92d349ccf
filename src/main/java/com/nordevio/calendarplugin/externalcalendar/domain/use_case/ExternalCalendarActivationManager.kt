/*
 * Connects and disconnects a user's external calendar, logging an analytics event for each attempt
 * and first asking the repository whether that calendar type can be synced. Connecting needs a
 * custom-tabs browser session and returns the auth URL paired with that session. Disconnecting
 * deactivates the calendar and then refreshes the user's calendar list. The analytics component is
 * supplied when the factory creates the manager, and a null component turns tracking off.
 */
package com.nordevio.calendarplugin.externalcalendar.domain.use_case

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import com.nordevio.schedulingengine.externalcalendar.domain.model.NoBrowserError
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class ExternalCalendarActivationManager @AssistedInject constructor(
    private val repository: ExternalCalendarRepository,
    private val sessionProvider: CustomTabsSessionProvider,
    @Assisted private val analyticsComponent: String?,
) {

    suspend fun getActivationUrl(userId: String,
                                 calendarType: ExternalCalendarType
    ): Result<ExternalCalendarActivationData> {

        // The browser check comes first, so with no browser neither an analytics event nor a
        // repository call is made.
        val session = sessionProvider.getSession()
            ?: return Result.failure(NoBrowserError())

        // Any type other than GOOGLE, not just one other type, gets the mcal event name.
        val eventName = if(calendarType == ExternalCalendarType.GOOGLE) {
            "myprofile_gcal_connect"
        } else {
            "myprofile_mcal_connect"
        }
        submitAnalyticsEvent(eventName)

        val checkResult = repository.checkIfCalendarCanBeSynced(userId, calendarType)
        // A failed sync check is returned unchanged and no auth URL is requested; a failing (or
        // empty) auth URL call is rethrown and turned back into a failure.
        return checkResult.mapCatching {
            repository.getCalendarSyncAuthUrl(userId, calendarType)
                .map { ExternalCalendarActivationData(it!!, session) }
                .getOrThrow()
        }
    }

    suspend fun deactivateCalendar(userId: String,
                                   calendarType: ExternalCalendarType,
                                   calendarId: String): Result<Unit> {
        val eventName = if(calendarType == ExternalCalendarType.GOOGLE) {
            "myprofile_gcal_disconnect"
        } else {
            "myprofile_mcal_disconnect"
        }
        submitAnalyticsEvent(eventName)

        val checkResult = repository.checkIfCalendarCanBeSynced(userId, calendarType)
        // A failed sync check is returned as is and the calendar is not deactivated.
        return if(checkResult.isSuccess) {
            // getOrThrow inside runCatching turns a failed deactivation into a failed Result. The
            // list is refreshed only on success, and the refresh's outcome does not change the
            // returned value.
            runCatching { repository.deactivateCalendar(calendarId).getOrThrow() }
                .onSuccess { repository.fetchExternalCalendars(userId) }
        } else {
            checkResult
        }
    }

    private fun submitAnalyticsEvent(eventName: String) {
        analyticsComponent?.let {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(component = it, event = eventName)
            )
        }
    }

    /**
     * Dagger supplies the repository and session provider, and the caller passes only the
     * analytics component.
     */
    @AssistedFactory
    interface Factory {
        fun create(analyticsComponent: String?): ExternalCalendarActivationManager
    }
}
