/*
 * Lets the day view turn on off-hours or double booking from a prompt and records an analytics
 * event for each. It saves a copy of the current calendar preferences with one flag set to true.
 * The preferences are shared with a replay of 1, so first() returns the latest value once the
 * fetch has emitted.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.calendarplugin.calendar_preferences.domain.model.CalendarPreferences
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.FetchCalendarPreferencesUseCase
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.PersistCalendarPreferenceUseCase
import com.nordevio.network.observer.NetworkObserver
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

class DayViewViewModel @Inject constructor(
    fetchCalendarData: FetchCalendarPreferencesUseCase,
    private val persistCalendarPreference: PersistCalendarPreferenceUseCase,
    private val networkObserver: NetworkObserver
) : ViewModel() {
    /**
     * Starts lazily. first() in the enable methods starts it if needed and waits for a value.
     */
    val calendarPreferences: SharedFlow<CalendarPreferences> = fetchCalendarData().shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 1
    )

    /**
     * When offline, nothing happens: no analytics and no write. Only the off-hours flag changes in
     * the saved copy.
     */
    fun enableOffHoursBooking() {
        if (!networkObserver.isInternetConnected.value) {
            return
        }
        sendAnalytics("cal_offhours_yes")
        viewModelScope.launch {
            persistCalendarPreference(calendarPreferences.first().copy(enableOffHoursBooking = true))
        }
    }

    /**
     * The same rule as enableOffHoursBooking, but it sets only the double-booking flag.
     */
    fun enableDoubleBooking() {
        if (!networkObserver.isInternetConnected.value) {
            return
        }
        sendAnalytics("cal_doublbook_yes")
        viewModelScope.launch {
            persistCalendarPreference(calendarPreferences.first().copy(enableDoubleBooking = true))
        }
    }

    private fun sendAnalytics(eventName: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "calendar", event = eventName
            )
        )
    }

}
