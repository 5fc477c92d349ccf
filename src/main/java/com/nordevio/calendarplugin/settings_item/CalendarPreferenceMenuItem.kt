/*
 * Adds a calendar-preferences entry to the MANAGE section of the settings menu at index 9. It
 * supplies the title, icon, test and analytics tags, and a deep link that navigation opens. The
 * entry is always shown.
 */
package com.nordevio.calendarplugin.settings_item

import android.net.Uri

import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.utils.CalendarDeepLink
import com.nordevio.more.api.SettingsMenuItem

import javax.inject.Inject

class CalendarPreferenceMenuItem @Inject constructor() : SettingsMenuItem {
    override val index: Int = 9
    override val section: SettingsMenuItem.Section = SettingsMenuItem.Section.MANAGE
    override val titleRes: Int = R.string.calendar_preference_title
    override val iconRes: Int = R.drawable.ic_calendar_preferences
    override val testTag: String = CALENDAR_PREFERENCES
    override val analyticsTag: String = settingsCalendarPreference
    /**
     * The deep link is built once, when the item is constructed, and is not rebuilt on each
     * access.
     */
    override val navigationPath: Uri = CalendarDeepLink.getCalendarPreferenceFragmentDeepLink()

    override suspend fun isVisible(): Boolean {
        return true
    }
}

private const val CALENDAR_PREFERENCES = "calendar_preferences"
private const val settingsCalendarPreference = "sett_calpref_open"
