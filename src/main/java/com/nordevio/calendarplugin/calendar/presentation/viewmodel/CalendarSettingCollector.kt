/*
 * Applies each calendar-settings snapshot from the DataStore flow to the shared
 * CalendarViewViewModel. emit copies the snapshot into the view model's calendarSetting, metaData
 * and viewSetting, filling fixed fallbacks. It then updates the week-start day, the default event
 * duration and, once only, the external calendar visibility. Any exception is reported to Sentry
 * and not rethrown, so the flow keeps being collected.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.schedulingengine.api.jdo.CalendarSetting
import com.nordevio.schedulingengine.api.jdo.MetaData
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import kotlinx.coroutines.flow.FlowCollector
import org.threeten.bp.DayOfWeek

/** FlowCollector<CalendarDataStore> — handles calendar settings coming from DataStore. */
internal class CalendarSettingCollector(
    private val viewModel: CalendarViewViewModel
) : FlowCollector<CalendarDataStore> {

    /**
     * Fields are written in order, so if a later step throws, the assignments made before it stay
     * in the view model.
     */
    override suspend fun emit(response: CalendarDataStore) {
        try {
            with(viewModel) {
                calendarProto = response
                calendarSettingId.value = response?.id ?: ""

                calendarSetting = CalendarSetting(
                    response?.calendarSetting?.currency,
                    response?.calendarSetting?.description,
                    response?.calendarSetting?.language,
                    response?.calendarSetting?.name,
                    response?.calendarSetting?.showLocalTimeZone ?: false,
                    response?.calendarSetting?.timezoneId
                )

                // Absent metadata strings default to empty, flags to false and external calendar
                // preferences to an empty list.
                metaData = MetaData(
                    response?.metaData?.activeView ?: "",
                    response?.metaData?.disableCustomCost ?: false,
                    response?.metaData?.disableCustomDuration ?: false,
                    response?.metaData?.hideWeekends ?: false,
                    response?.metaData?.showAppointmentStatus ?: "",
                    response?.metaData?.staffMenuView ?: "",
                    response?.metaData?.externalCalendarPreference ?: emptyList(),
                )

                // Numeric view settings are narrowed with toInt and default to 0. A missing week
                // start day falls back to the localized Monday string.
                viewSetting = ViewSetting(
                    response?.viewSetting?.calendarView,
                    response?.viewSetting?.customTimeSlot?.toInt() ?: 0,
                    response?.viewSetting?.doubleBooking ?: false,
                    response?.viewSetting?.duration?.toInt() ?: 0,
                    response?.viewSetting?.offHoursBooking ?: false,
                    response?.viewSetting?.showCancelledEvents ?: false,
                    response?.viewSetting?.showOnlyWorkingHours ?: false,
                    response?.viewSetting?.showOtherCalendarEvents ?: false,
                    response?.viewSetting?.startHour?.toInt() ?: 0,
                    response?.viewSetting?.timeFormat?.toInt() ?: 0,
                    response?.viewSetting?.weekStartDay ?: stringRepository.getString(R.string.calendar_commons_monday),
                    response?.viewSetting?.defaultEventDuration?.toInt() ?: 0,
                    response?.viewSetting?.showLabel ?: false
                )

                // Posts the ISO day number: "sunday" uppercases to SUNDAY, giving 7, and a missing
                // value gives MONDAY, giving 1. A name DayOfWeek does not know throws and is
                // handled by the catch below.
                weekStartDay.postValue(
                    DayOfWeek.valueOf(
                        response?.viewSetting?.weekStartDay?.uppercase() ?: "MONDAY"
                    ).value
                )
                // postValue applies its value later, so value still reads the previous day here,
                // and a mismatch signals that the week start changed.
                if (weekStartDay.value !=
                    DayOfWeek.valueOf(response?.viewSetting?.weekStartDay?.uppercase() ?: "MONDAY").value
                ) notifyWeekStartDayChanged.postValue(true)

                // Zero or missing durations become 60: 0 fails the check and gives 60, null passes
                // it and falls back to 60, and 45 stays 45.
                _defaultDuration.value = if (response?.viewSetting?.defaultEventDuration != 0L)
                    response?.viewSetting?.defaultEventDuration?.toLong() ?: 60 else 60

                // Visibility is seeded from preferences only while it is unset and only when
                // Google or Outlook events were fetched, so later emissions do not overwrite it.
                if ((AppPreferences.getIsfetchedToShowGoogleEvents() || AppPreferences.getIsfetchedToShowOutlookEvents()) && externalCalendarVisibilityFlow.value == null) {
                    externalCalendarVisibilityFlow.value = ExternalCalendarVisibility(
                        AppPreferences.getGoogleCalendarShowStatus(),
                        AppPreferences.getOutlookCalendarShowStatus()
                    )
                }
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageForCalendar(
                "ViewModel - Fetching calendar settings issue",
                "calendar_view_model",
                e
            )
        }
    }
}
