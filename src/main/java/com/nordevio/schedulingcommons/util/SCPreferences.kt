/*
 * Keeps the last sync time as a Long in the preferences file given by name, read and written
 * through lastSyncTime.
 */
package com.nordevio.schedulingcommons.util

import androidx.core.content.edit

import com.nordevio.androidcommons.preference.BaseAppPreferences

import kotlin.Pair

object SCPreferences : BaseAppPreferences() {

    override val name: String = "com.nordevio.schedulingcommons"
    /**
     * Pairs the stored key with a default of 0, which the getter returns when no time has ever
     * been saved.
     */
    private val LAST_SYNC_TIME = Pair("LASTSYNCTIME", 0L)

    var lastSyncTime: Long
        get() {
            val key = LAST_SYNC_TIME
            return preferences.getLong(key.first, key.second)
        }
        set(value) = preferences.edit {
            it.putLong(LAST_SYNC_TIME.first, value)
        }
}
