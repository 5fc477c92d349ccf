/*
 * Saves calendar preferences. The local flags are written first, and non-admins stop there with
 * true. For admins, one snapshot of the data store is rebuilt into a CalendarResponse, with the
 * preference-driven view fields replaced, and sent to the repository. Whether the save is at
 * account level depends on the session's account and access type.
 */
package com.nordevio.calendarplugin.calendar_preferences.domain.use_case

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.calendarplugin.calendar_preferences.domain.model.CalendarPreferences
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.api.jdo.CalendarSetting
import com.nordevio.schedulingengine.api.jdo.MetaData
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull

class PersistCalendarPreferenceUseCase @Inject constructor(
    private val repository: CalendarSettingRepository,
    private val sessionManager: SessionManager
) {
    suspend operator fun invoke(preferences: CalendarPreferences): Boolean {
        // These writes happen before any rights check, so they stay even when the server save is
        // skipped, aborted or fails.
        AndroidCommonPreference.showIncomeStats = preferences.showIncomeStats
        AndroidCommonPreference.showActivity = preferences.showActivity
        AndroidCommonPreference.slotFrequency = preferences.slotFrequency
        if (sessionManager.hasAdminRights().not())
            return true
        // firstOrNull collects only one emission; if the store emits nothing, the method returns
        // false without saving.
        val calendarDataStore = repository.getCalendarDataStore().firstOrNull()
            ?: return false
        val calendarId = calendarDataStore.id
        val brandId = sessionManager.brandId()
        // The session's userId fills both providerId and createdBy, and its accountId fills
        // merchant.
        val accountId = sessionManager.userId()
        val staffCode =
            sessionManager.accountId()
        val createrId = sessionManager.userId()
        // A null calendarSetting is sent as null; otherwise fields are copied as they are, and a
        // null showLocalTimeZone becomes false.
        val updatedCalendarSetting = calendarDataStore.calendarSetting
            ?.let {
                CalendarSetting(
                    currency = it.currency,
                    description = it.description,
                    language = it.language,
                    name = it.name,
                    showLocalTimeZone = it.showLocalTimeZone ?: false,
                    timezoneId = it.timezoneId,
                )
            }
        // Only the booking flags, duration, week start (the enum's name) and default event
        // duration come from the preferences. The other fields are copied from the store, with
        // null numbers becoming 0 and null flags becoming false.
        val updatedViewSetting = calendarDataStore.viewSetting
            ?.let {
                ViewSetting(
                    calendarView = it.calendarView,
                    customTimeSlot = it.customTimeSlot?.toInt() ?: 0,
                    doubleBooking = preferences.enableDoubleBooking,
                    duration = preferences.slotSize,
                    offHoursBooking = preferences.enableOffHoursBooking,
                    showCancelledEvents = it.showCancelledEvents ?: false,
                    showOnlyWorkingHours = it.showOnlyWorkingHours ?: false,
                    showOtherCalendarEvents = it.showOtherCalendarEvents ?: false,
                    startHour = it.startHour?.toInt() ?: 0,
                    timeFormat = it.timeFormat?.toInt() ?: 0,
                    weekStartDay = preferences.weekStart.name,
                    defaultEventDuration = preferences.eventDuration,
                    showLabel = it.showLabel,

                    )
            }
        // A null metaData is sent as null; a null disable flag becomes false.
        val metaData = calendarDataStore.metaData?.let {
            MetaData(
                disableCustomCost = it.disableCustomCost ?: false,
                disableCustomDuration = it.disableCustomDuration ?: false,
                showAppointmentStatus = it.showAppointmentStatus,
                staffMenuView = it.staffMenuView,
                )
        }
        // Type and permission are always sent as "ACCOUNT" and "PRIVATE", whatever the store held.
        val updatedCalendarResponse = CalendarResponse(
            id = calendarId,
            brand = brandId,
            providerId = accountId,
            merchant = staffCode,
            createdBy = createrId,
            type = "ACCOUNT",
            permission = "PRIVATE",
            calendarSetting = updatedCalendarSetting,
            metaData = metaData,
            viewSetting = updatedViewSetting
        )

        // Only owners and admins save at account level, except for this particular account
        val calendarAtAccountLevel = if (
            sessionManager.accountId() != "SEN42"
        ) {
            val accessType = sessionManager.accessType()
            accessType == AccessType.OWNER || accessType == AccessType.ADMIN
        } else false
        // The repository's Boolean becomes the method's result.
        return repository.saveCalendarSetting(
            updatedCalendarResponse,
            calendarAtAccountLevel
        )
    }
}
