package com.nordevio.notifications

import android.content.Context
import com.nordevio.androidcommons.preference.BaseAppPreferences

/**
 * Helper class to read and write values to notification SharedPreference
 */
object NotificationPreference : BaseAppPreferences() {

    /**
     * SharedPreferences file name; changing it leaves previously stored values behind.
     */
    override val name = "com.nordevio.notification-module"

    fun initPreferences(context: Context) {
        // MODE_PRIVATE keeps this file readable only by this app.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
