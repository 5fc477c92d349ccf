/*
 * Keeps the working-hours module's settings in a store named by PREFERENCES_NAME: the last sync
 * time and the time zone state. This state covers the account zone, the last local and UI zones,
 * whether a zone change is ignored, and whether the change popup is showing. Each key is paired
 * with its default value. Getters read through `preferences`, and setters write through its `edit`
 * block.
 */
package com.nordevio.workinghours_module

import com.nordevio.androidcommons.preference.BaseAppPreferences

internal object WorkingHoursPreferences: BaseAppPreferences() {
    /**
     * Returns the store name that BaseAppPreferences opens.
     */
    override val name: String = PREFERENCES_NAME
    /**
     * Being a const, this value is inlined, so `name` can use it even though it is declared below.
     */
    private const val PREFERENCES_NAME = "com.nordevio.workinghours"
    /**
     * The first part of each pair is the key and the second is the default. For example,
     * lastSyncTime reads 0 before anything has been written.
     */
    private val LAST_SYNC_TIME = "LASTSYNCTIME" to 0L
    private val ACCOUNT_TIMEZONE = "ACCOUNT_TIMEZONE" to ""
    private val IGNORE_TIMEZONE_CHANGE = "IGNORE_TIMEZONE_CHANGE" to false
    private val LAST_LOCAL_TIMEZONE = "LAST_LOCAL_TIMEZONE" to ""
    private val LAST_UI_TIMEZONE = "LAST_UI_TIMEZONE" to ""
    private val IS_TIMEZONE_CHANGE_POPUP_SHOWING = "IS_TIMEZONE_CHANGE_POPUP_SHOWING" to false

    /**
     * Last sync time
     */
    var lastSyncTime: Long
        get() = preferences.getLong(LAST_SYNC_TIME.first, LAST_SYNC_TIME.second)
        set(value) {
            preferences.edit {
                it.putLong(LAST_SYNC_TIME.first, value)
            }
        }

    /**
     * Account default time zone id
     */
    var accountTimeZoneId: String?
        get() = preferences.getString(
            ACCOUNT_TIMEZONE.first,
            ACCOUNT_TIMEZONE.second
        )
        set(value) {
            // The setter takes a nullable String, and the getter is declared String? to match.
            preferences.edit {
                it.putString(ACCOUNT_TIMEZONE.first, value)
            }
        }

    /**
     * Ignore current time zone change
     */
    var ignoreTimeZoneChange: Boolean
        get() = preferences.getBoolean(
            IGNORE_TIMEZONE_CHANGE.first,
            IGNORE_TIMEZONE_CHANGE.second
        )
        set(value) {
            preferences.edit {
                it.putBoolean(IGNORE_TIMEZONE_CHANGE.first, value)
            }
        }

    /**
     * Last local time zone
     */
    var lastLocalTimeZone: String?
        get() = preferences.getString(
            LAST_LOCAL_TIMEZONE.first,
            LAST_LOCAL_TIMEZONE.second
        )
        set(value) {
            preferences.edit {
                it.putString(LAST_LOCAL_TIMEZONE.first, value)
            }
        }

    /**
     * Last UI time zone
     */
    var lastUiTimeZone: String?
        get() = preferences.getString(
            LAST_UI_TIMEZONE.first,
            LAST_UI_TIMEZONE.second
        )
        set(value) {
            preferences.edit {
                it.putString(LAST_UI_TIMEZONE.first, value)
            }
        }

    /**
     * Is time zone change popup is currently showing
     */
    var isTimeZoneChangePopupShowing: Boolean
        get() = preferences.getBoolean(
            IS_TIMEZONE_CHANGE_POPUP_SHOWING.first,
            IS_TIMEZONE_CHANGE_POPUP_SHOWING.second
        )
        set(value) {
            preferences.edit {
                it.putBoolean(IS_TIMEZONE_CHANGE_POPUP_SHOWING.first, value)
            }
        }
}
