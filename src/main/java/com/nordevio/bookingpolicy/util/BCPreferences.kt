/*
 * Keeps the last sync time as a nullable string in the preference file named by name, reading and
 * writing through BaseAppPreferences.
 */
package com.nordevio.bookingpolicy.util

import com.nordevio.androidcommons.preference.BaseAppPreferences

object BCPreferences : BaseAppPreferences() {

    override val name: String = "com.nordevio.bookingpolicy"

    /**
     * Pairs the key with its default, so reading an unset key yields null.
     */
    private val LAST_SYNC_TIME = "LASTSYNCTIME" to null as String?

    var lastSyncTime : String?
    get() = preferences.getString(LAST_SYNC_TIME.first, LAST_SYNC_TIME.second)
    set(value) {
        edit {
            this.putString(LAST_SYNC_TIME.first, value)
        }
    }
}
