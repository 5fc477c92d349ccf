/*
 * Holds app-wide settings in the preferences file named below, opened by BaseAppPreferences. Each
 * setting pairs a stored key with a default that its getter returns while the key is absent, and
 * each setter writes through the inherited edit helper.
 */
package com.nordevio.androidcommons.preference

object AndroidCommonPreference : BaseAppPreferences() {
    override val name = "com.nordevio.android-common"

    /**
     * Removes every key in this file, including those that clearPrefsExceptDeviceSettings keeps;
     * apply updates memory at once and writes to disk later.
     */
    fun clearSharedPreferences(){
        val preferences = this.preferences.edit()
        preferences.clear()
        preferences.apply()
    }

    /**
     * Leaves showIncomeStats, showActivity and slotFrequency in place; the two removed keys read
     * back as their defaults, false and 0.
     */
    fun clearPrefsExceptDeviceSettings() {
        edit {
            remove(BYPASSAPPLOCK.first)
            remove(LASTAPPUPDATESCREENSHOWNTIME.first)
        }
    }

    private val BYPASSAPPLOCK = "BYPASS_APPLOCK" to false
    var byPassApplock: Boolean
        get() = preferences.getBoolean(BYPASSAPPLOCK.first, BYPASSAPPLOCK.second)
        set(value) = edit { putBoolean(BYPASSAPPLOCK.first, value) }

    private val SHOW_INCOME_STATS = "SHOW_INCOME_STATS" to true
    var showIncomeStats: Boolean
        get() = preferences.getBoolean(SHOW_INCOME_STATS.first, SHOW_INCOME_STATS.second)
        set(value) = edit { putBoolean(SHOW_INCOME_STATS.first, value) }

    private val SHOW_ACTIVITY = "SHOW_ACTIVITY" to true
    var showActivity: Boolean
        get() = preferences.getBoolean(SHOW_ACTIVITY.first, SHOW_ACTIVITY.second)
        set(value) = edit { putBoolean(SHOW_ACTIVITY.first, value) }

    private val SLOT_FREQUENCY = "SLOT_FREQUENCY" to 15
    var slotFrequency: Int
        get() = preferences.getInt(SLOT_FREQUENCY.first, SLOT_FREQUENCY.second)
        set(value) = edit { putInt(SLOT_FREQUENCY.first, value) }

    private val LASTAPPUPDATESCREENSHOWNTIME =
        "LASTAPPUPDATESCREENSHOWNTIME" to 0L
    var lastFlexibleAppUpdateScreenShownTime: Long
        get() = preferences.getLong(LASTAPPUPDATESCREENSHOWNTIME.first, LASTAPPUPDATESCREENSHOWNTIME.second)
        set(value) = edit { putLong(LASTAPPUPDATESCREENSHOWNTIME.first, value) }
}
