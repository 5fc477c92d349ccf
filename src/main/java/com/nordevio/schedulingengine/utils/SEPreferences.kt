/*
 * Keeps SDK settings in the preference store inherited from BaseAppPreferences: a selected
 * provider key, a last sync time, a string map saved as JSON, and calendar and widget all-staff
 * offline sync flags. Each key is a Pair of stored name and default value, and each getter passes
 * both to the store, so a missing entry yields the default. Setters open an editor, put one value
 * and call apply. Only the provider key getter checks isPreferencesInitialised first; the other
 * members use preferences without that check.
 */
package com.nordevio.schedulingengine.utils

import com.nordevio.androidcommons.preference.BaseAppPreferences
import com.google.gson.Gson

internal object SEPreferences : BaseAppPreferences() {

    override val name = "com.nordevio.schedulingengine"
    private val SELECTEDPROVIDER = Pair<String, String?>("SELECTEDPROVIDER", null)
    /**
     * Reads as 0 until a sync time has been stored.
     */
    private val LAST_SYNC_TIME = Pair<String, Long>(("LASTSYNCTIME"), 0L)


    /**
     * use getOfflineSyncMap and setOfflineSyncMap while reading or writing ["OFFLINESYNCDATA"]
     */
    private val OFFLINESYNCDATA = Pair<String, String?>(("OFFLINESYNCDATA"), null)

    /**
     * use getOfflineSyncForAllStaffEnabledInCalendar and setOfflineSyncForAllStaffEnabledInCalendar while reading or writing
     * whether the all staff offline sync is enabled in the calendar
     */
    private val OFFLINESYNCINITIATEDFORALLSTAFF = Pair<String, Boolean>(("OFFLINESYNCINITIATEDFORALLSTAFF"), false)

    /**
     * use getOfflineSyncForAllStaffEnabledInWidget and setOfflineSyncForAllStaffEnabledInWidget while reading or writing
     * whether the all staff offline sync is enabled in the widget
     */
    private val OFFLINE_SYNC_INITIATED_FOR_ALLSTAFF_WIDGET =
        Pair<String, Boolean>(("OFFLINE_SYNC_INITIATED_FOR_ALLSTAFF_WIDGET"), false)


    fun getOfflineSyncMap(): Map<String, String>? {
        // A new Gson is built on each call, so the map methods share no state.
        val gson = Gson()
        val json: String? =
            preferences.getString(OFFLINESYNCDATA.first, OFFLINESYNCDATA.second)


        // A missing entry gives a null JSON string, which Gson turns into a null map rather than
        // an empty one.
        val retrivedMap: Map<String, String>? = gson.fromJson(json, Map::class.java) as Map<String, String>?
        return retrivedMap
    }

    fun setOfflineSyncMap(value: Map<String, String>?) {
        val gson = Gson()
        // A null map is written as the JSON text null, which the getter reads back as null.
        val json = gson.toJson(value)
        val editor = preferences.edit()
        editor.putString(OFFLINESYNCDATA.first, json)
        editor.apply()

    }

    fun getSelectedProviderKey(): String? {
        // Before initialisation this returns the null default without reading preferences.
        return if (isPreferencesInitialised) {
            preferences.getString(SELECTEDPROVIDER.first, SELECTEDPROVIDER.second)
        } else {
            SELECTEDPROVIDER.second
        }
    }

    fun setSelectedProviderKey(value: String?) {
        val editor = preferences.edit()
        editor.putString(SELECTEDPROVIDER.first, value)
        editor.apply()
    }

    fun getLastSyncTime(): Long {
        return preferences.getLong(LAST_SYNC_TIME.first, LAST_SYNC_TIME.second)
    }

    fun setLastSyncTime(value: Long) {
        val editor = preferences.edit()
        editor.putLong(LAST_SYNC_TIME.first, value)
        editor.apply()
    }


    /**
     * Reads false until set, as does the widget flag below.
     */
    fun getOfflineSyncForAllStaffEnabledInCalendar(): Boolean {
        return preferences.getBoolean(
            OFFLINESYNCINITIATEDFORALLSTAFF.first, OFFLINESYNCINITIATEDFORALLSTAFF.second
        )
    }

    fun setOfflineSyncForAllStaffEnabledInCalendar(value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(OFFLINESYNCINITIATEDFORALLSTAFF.first, value)
        editor.apply()
    }



    fun getOfflineSyncForAllStaffEnabledInWidget(): Boolean {
        return preferences.getBoolean(
            OFFLINE_SYNC_INITIATED_FOR_ALLSTAFF_WIDGET.first, OFFLINE_SYNC_INITIATED_FOR_ALLSTAFF_WIDGET.second
        )
    }

    fun setOfflineSyncForAllStaffEnabledInWidget(value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(OFFLINE_SYNC_INITIATED_FOR_ALLSTAFF_WIDGET.first, value)
        editor.apply()
    }
}
