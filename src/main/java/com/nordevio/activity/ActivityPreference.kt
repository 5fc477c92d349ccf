/*
 * Keeps this module's settings in a private SharedPreferences file; initPreferences must run
 * before accessToken or any inherited setting is read or written.
 */
package com.nordevio.activity

import android.content.Context
import com.nordevio.androidcommons.preference.BaseAppPreferences

internal object ActivityPreference : BaseAppPreferences() {
    override val name: String get() {
        return "com.nordevio.notification-module"
    }

    fun initPreferences(context: Context) {
        val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        this.preferences = preferences
    }

    /**
     * Pairs the storage key with its default, so a token that was never written reads back as
     * null.
     */
    val ACCESS_TOKEN = Pair("accessToken", null)
    var accessToken: String?
        get() = preferences.getString(ACCESS_TOKEN.first, ACCESS_TOKEN.second)
        set(value) {
            edit {
                putString(ACCESS_TOKEN.first, value)
            }
        }
}
