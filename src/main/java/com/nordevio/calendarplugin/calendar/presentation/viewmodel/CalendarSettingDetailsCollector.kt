/*
 * Receives each CalendarDataStore the flow emits and copies it into the CalendarViewModel. It
 * stores the raw store and its id first. It then rebuilds CalendarSetting, MetaData and
 * ViewSetting, filling in defaults for missing fields, and finally sets derived values for week
 * start, default event duration and external calendar visibility. All steps share one try block. A
 * failure is therefore reported to Sentry and swallowed, fields assigned before the failing step
 * keep their new values, and later ones keep their old values.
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

/**
 * @description fetch latest settings from Calendar proto
 * */
internal class CalendarSettingDetailsCollector(
    private val viewModel: CalendarViewModel
) : FlowCollector<CalendarDataStore> {

    /**
     * Runs once per emitted store. Exceptions are caught inside, so emit returns normally and
     * collection of the flow continues.
     */
    override suspend fun emit(calendarDataStore: CalendarDataStore) {
        try {
            // Stored before any mapping, so the raw store is current even if a later step throws.
            viewModel.calendarProto = calendarDataStore
            viewModel.calendarSettingId.value = calendarDataStore.id.orEmpty()

            // Text fields stay null when absent, and only showLocalTimeZone gets a default, false.
            // A missing calendarSetting block yields all nulls and false.
            viewModel.calendarSetting = CalendarSetting(
                currency = calendarDataStore.calendarSetting?.currency,
                description = calendarDataStore.calendarSetting?.description,
                language = calendarDataStore.calendarSetting?.language,
                name = calendarDataStore.calendarSetting?.name,
                showLocalTimeZone =
                    calendarDataStore.calendarSetting?.showLocalTimeZone ?: false,
                timezoneId = calendarDataStore.calendarSetting?.timezoneId
            )

            // Missing metadata maps to empty strings, false flags and an empty preference list, so
            // none of these MetaData fields is null.
            viewModel.metaData = MetaData(
                activeView = calendarDataStore.metaData?.activeView.orEmpty(),
                disableCustomCost = calendarDataStore.metaData?.disableCustomCost ?: false,
                disableCustomDuration =
                    calendarDataStore.metaData?.disableCustomDuration ?: false,
                hideWeekends = calendarDataStore.metaData?.hideWeekends ?: false,
                showAppointmentStatus =
                    calendarDataStore.metaData?.showAppointmentStatus.orEmpty(),
                staffMenuView = calendarDataStore.metaData?.staffMenuView.orEmpty(),
                externalCalendarPreference =
                    calendarDataStore.metaData?.externalCalendarPreference ?: emptyList()
            )

            // Numeric fields are converted with toInt() and default to 0, so a missing viewSetting
            // gives startHour 0, duration 0 and timeFormat 0. weekStartDay falls back to the
            // localized Monday string from the string repository, while calendarView stays null.
            viewModel.viewSetting = ViewSetting(
                calendarView = calendarDataStore.viewSetting?.calendarView,
                customTimeSlot = calendarDataStore.viewSetting?.customTimeSlot?.toInt() ?: 0,
                doubleBooking = calendarDataStore.viewSetting?.doubleBooking ?: false,
                duration = calendarDataStore.viewSetting?.duration?.toInt() ?: 0,
                offHoursBooking = calendarDataStore.viewSetting?.offHoursBooking ?: false,
                showCancelledEvents = calendarDataStore.viewSetting?.showCancelledEvents ?: false,
                showOnlyWorkingHours = calendarDataStore.viewSetting?.showOnlyWorkingHours ?: false,
                showOtherCalendarEvents = calendarDataStore.viewSetting?.showOtherCalendarEvents ?: false,
                startHour = calendarDataStore.viewSetting?.startHour?.toInt() ?: 0,
                timeFormat = calendarDataStore.viewSetting?.timeFormat?.toInt() ?: 0,
                weekStartDay = calendarDataStore.viewSetting?.weekStartDay
                    ?: viewModel.stringRepository.getString(R.string.calendar_commons_monday),
                defaultEventDuration = calendarDataStore.viewSetting?.defaultEventDuration ?: 0,
                showLabel = calendarDataStore.viewSetting?.showLabel ?: false,
            )
            // Only an explicit weekStartDay in the store posts the notification; the Monday
            // fallback above does not.
            if (calendarDataStore.viewSetting?.weekStartDay != null) {
                viewModel.notifyWeekStartDayChanged.postValue(true)
            }

            // Assigning default event duration, falling back to 60 when missing or zero
            viewModel._defaultDuration.value =
                if (calendarDataStore.viewSetting?.defaultEventDuration?.toLong() != 0L)
                    // Traced: 30 gives 30, and 0 fails the check and gives 60. A null duration
                    // makes the comparison null != 0L, which is true, so the elvis supplies 60.
                    calendarDataStore.viewSetting?.defaultEventDuration?.toLong()
                        ?: 60L
                else
                    60L

            // Assigning Google & Outlook Calendar visibility if fetched and not yet set
            if ((
                    AppPreferences.getIsfetchedToShowGoogleEvents() ||
                        AppPreferences.getIsfetchedToShowOutlookEvents()
                    ) && viewModel.externalCalendarVisibilityFlow.value == null
            ) {
                // Set only while the flow holds null, so a visibility already present is not
                // overwritten by later emissions. It is also set only when at least one provider
                // has been fetched, and both show statuses are then read from AppPreferences.
                viewModel.externalCalendarVisibilityFlow.value = ExternalCalendarVisibility(
                    showGoogleCalendar = AppPreferences.getGoogleCalendarShowStatus(),
                    showOutlookCalendar = AppPreferences.getOutlookCalendarShowStatus()
                )
            }
        } catch (exception: Exception) {
            // Logged under the calendar_view_model tag and not rethrown.
            SentryHelper.captureMessageForCalendar(
                "ViewModel - Fetching calendar settings issue",
                "calendar_view_model",
                exception
            )
        }
    }
}
