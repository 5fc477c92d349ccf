/*
 * Stores the calendar plugin's settings in the preference store named by name, using the
 * preferences, edit and isPreferencesInitialised members inherited from BaseAppPreferences. Each
 * setting is a Pair of stored key and default value. Getters read the key with that default, and
 * setters write it inside an edit block. The view mode is kept as an enum ordinal, so its getter
 * and setter must agree on that encoding.
 */
package com.nordevio.calendarplugin.utils

import android.content.SharedPreferences
import com.nordevio.androidcommons.preference.BaseAppPreferences
import com.nordevio.calendarplugin.ViewMode
import io.sentry.android.core.SentryLogcatAdapter

object AppPreferences: BaseAppPreferences() {

    override val name: String = "com.nordevio.calendarplugin"

    /**
     * The first item is the stored key and the second is the value returned when the key is
     * absent; a null default makes the matching getter return null until something is saved.
     */
    private val TIMEZONE = Pair("TIMEZONE", null)
    /**
     * The default is the AGENDAVIEW ordinal, so an unset view mode reads back as agenda view.
     */
    private val SELECTEDVIEWMODE = Pair("VIEW_MODE", ViewMode.AGENDAVIEW.ordinal)
    private val CALENDAR_SETTING_RESPONSE = Pair("CALENDAR_SETTING_RESPONSE", null)
    private val IS_CALENDAR_SYNC_ALLOWED = Pair("IS_CALENDAR_SYNC_ALLOWED", false)
    private val FETCH_GOOGLE_CALENDAR_STATUS = Pair("FETCHGOOGLECALENDARSTATUS", false)
    private val FETCH_OUTLOOK_CALENDAR_STATUS = Pair("FETCHOUTLOOKCALENDARSTATUS", false)
    private val GOOGLE_CALENDAR_SHOW_STATUS = Pair("GOOGLECALENDARSHOWSTATUS", false)
    private val OUTLOOK_CALENDAR_SHOW_STATUS = Pair("OUTLOOKCALENDARSHOWSTATUS", false)

    fun getTimeZone(): String? {
        return preferences.getString(TIMEZONE.first, TIMEZONE.second)
    }

    fun setTimeZone(value: String?) {
        edit {
            putString(TIMEZONE.first, value)
        }
    }

    fun getCalendarSettingResponse(): String? {
        return preferences.getString(CALENDAR_SETTING_RESPONSE.first, CALENDAR_SETTING_RESPONSE.second)
    }

    fun setCalendarSettingResponse(value: String?) {
        edit {
            // Non-null responses are also logged at error level through SentryLogcatAdapter under
            // the CalendarSetting tag before being stored; null skips the log.
            if (value != null) {
                SentryLogcatAdapter.e("CalendarSetting", value)
            }
            // Passing null to putString removes the key, so the getter then falls back to its null
            // default.
            putString(CALENDAR_SETTING_RESPONSE.first, value)
        }
    }

    /**
     * The stored int is used as an index into ViewMode.values(), so reordering the enum changes
     * which mode a saved value maps to, and an index outside that array throws.
     */
    fun getSelectedView(): ViewMode {
        // This check avoids reading the store before the base class has set it up.
        if (isPreferencesInitialised) {
            return ViewMode.values()[preferences.getInt(SELECTEDVIEWMODE.first, SELECTEDVIEWMODE.second)]
        }
        // Preferences not ready yet: fall back to the default view mode
        return ViewMode.values()[SELECTEDVIEWMODE.second]
    }

    fun setSelectedView(value: ViewMode) {
        edit {
            // The ordinal is stored instead of the name, matching the index lookup in
            // getSelectedView.
            putInt(SELECTEDVIEWMODE.first, value.ordinal)
        }
    }

    fun isGoogleCalendarSyncAllowed(): Boolean {
        return preferences.getBoolean(IS_CALENDAR_SYNC_ALLOWED.first, IS_CALENDAR_SYNC_ALLOWED.second)
    }

    fun setGoogleCalendarSyncAllowed(value: Boolean) {
        edit {
            putBoolean(IS_CALENDAR_SYNC_ALLOWED.first, value)
        }
    }

    /**
     * The Google and Outlook fetch flags and show flags use four separate keys, all defaulting to
     * false, so each one is set independently.
     */
    fun getIsfetchedToShowGoogleEvents(): Boolean {
        return preferences.getBoolean(FETCH_GOOGLE_CALENDAR_STATUS.first, FETCH_GOOGLE_CALENDAR_STATUS.second)
    }

    fun setIsfetchedToShowGoogleEvents(value: Boolean) {
        edit {
            putBoolean(FETCH_GOOGLE_CALENDAR_STATUS.first, value)
        }
    }

    fun getIsfetchedToShowOutlookEvents(): Boolean {
        return preferences.getBoolean(FETCH_OUTLOOK_CALENDAR_STATUS.first, FETCH_OUTLOOK_CALENDAR_STATUS.second)
    }

    fun setIsfetchedToShowOutlookEvents(value: Boolean) {
        edit {
            putBoolean(FETCH_OUTLOOK_CALENDAR_STATUS.first, value)
        }
    }

    fun getGoogleCalendarShowStatus(): Boolean {
        return preferences.getBoolean(GOOGLE_CALENDAR_SHOW_STATUS.first, GOOGLE_CALENDAR_SHOW_STATUS.second)
    }

    fun setGoogleCalendarShowStatus(value: Boolean) {
        edit {
            putBoolean(GOOGLE_CALENDAR_SHOW_STATUS.first, value)
        }
    }

    fun getOutlookCalendarShowStatus(): Boolean {
        return preferences.getBoolean(OUTLOOK_CALENDAR_SHOW_STATUS.first, OUTLOOK_CALENDAR_SHOW_STATUS.second)
    }

    fun setOutlookCalendarShowStatus(value: Boolean) {
        edit {
            putBoolean(OUTLOOK_CALENDAR_SHOW_STATUS.first, value)
        }
    }
}
