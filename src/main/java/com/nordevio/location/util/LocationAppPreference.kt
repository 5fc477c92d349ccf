/*
 * Stores an optional certificate string and application id in a named preferences store, each read
 * with a null default and written through the base class's edit block.
 */
package com.nordevio.location.util

import com.nordevio.androidcommons.preference.BaseAppPreferences

object LocationAppPreference : BaseAppPreferences() {
    override val name: String = "com.nordevio.physical-location-plugin"
    /**
     * Each pair holds the preference key and the default returned when nothing is stored under it.
     */
    private val CERTIFICATE: Pair<String, String?> = "CERTIFICATE" to null
    private val APPLICATION_ID: Pair<String, String?> = "APPLICATION_ID" to null

    var certificate: String?
        get() = preferences.getString(CERTIFICATE.first, CERTIFICATE.second)
        set(value) = preferences.edit { it.putString(CERTIFICATE.first, value) }

    var applicationId: String?
        get() = preferences.getString(APPLICATION_ID.first, APPLICATION_ID.second)
        set(value) = preferences.edit { it.putString(APPLICATION_ID.first, value) }

}
