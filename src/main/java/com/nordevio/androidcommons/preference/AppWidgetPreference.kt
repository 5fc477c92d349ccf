/*
 * Keeps widget settings and prompt flags in a private SharedPreferences file that init must open
 * first. The settings are stored as one Gson JSON string of WidgetSettingJDO and the flags as
 * plain booleans, and all setters write through edit, which applies the change asynchronously.
 */
package com.nordevio.androidcommons.preference

import android.content.Context
import android.content.SharedPreferences
import com.nordevio.androidcommons.container.WidgetSettingJDO
import com.google.gson.Gson

object AppWidgetPreference {
    const val name = "com.nordevio.app_widget_preference"
    /**
     * Because this is lateinit, reading or writing any property before init throws.
     */
    lateinit var appWidgetPreference: SharedPreferences

    fun init(context: Context) {
        appWidgetPreference = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private fun edit(preferences: SharedPreferences, operation: SharedPreferences.Editor.() -> Unit) {
        val editor = preferences.edit()
        operation(editor)
        editor.apply()
    }

    /**
     * Built once, from a default WidgetSettingJDO, when the object is first loaded.
     */
    private val ENABLE_EVENT_TYPE_TO_SHOW = "ENABLE_EVENT_TYPE_TO_SHOW" to Gson().toJson(WidgetSettingJDO())
    var widgetSettings: WidgetSettingJDO
        get() = Gson().fromJson(
            appWidgetPreference.getString(ENABLE_EVENT_TYPE_TO_SHOW.first, ENABLE_EVENT_TYPE_TO_SHOW.second)
                ?: Gson().toJson(WidgetSettingJDO()),
            WidgetSettingJDO::class.java
        )
        set(value) = edit(appWidgetPreference) {putString(ENABLE_EVENT_TYPE_TO_SHOW.first, Gson().toJson(value)) }

    /**
     * The stored key is IS_APP_WIDGET_ADD, so changing it would orphan flags already saved under
     * it.
     */
    private val IS_APP_WIDGET_ADDED = "IS_APP_WIDGET_ADD" to false
    var isAppWidgetAdded: Boolean
        get() = appWidgetPreference.getBoolean(IS_APP_WIDGET_ADDED.first, IS_APP_WIDGET_ADDED.second)
        set(value) = edit(appWidgetPreference) {putBoolean(IS_APP_WIDGET_ADDED.first, value) }

    //Settings -> Widget -> Prompt
    private val IS_WIDGET_SETTING_WIDGET_PROMPT_SHOWN =
        "IS_WIDGET_SETTING_WIDGET_PROMPT_SHOWN" to false

    //Fresh login
    private val IS_FRESH_LOGIN_WIDGET_PROMPT_SHOWN = "IS_FRESH_LOGIN_WIDGET_PROMPT_SHOWN" to false
    var isFreshLoginWidgetPromptShown: Boolean
        get() = appWidgetPreference.getBoolean(
            IS_FRESH_LOGIN_WIDGET_PROMPT_SHOWN.first,
            IS_FRESH_LOGIN_WIDGET_PROMPT_SHOWN.second
        )
        set(value) = edit(appWidgetPreference) {putBoolean(IS_FRESH_LOGIN_WIDGET_PROMPT_SHOWN.first, value) }

    fun removeContactFromWidgetStaff(contactId: String) {
        // Returns silently if init has not run, unlike the properties, which would throw.
        if (!::appWidgetPreference.isInitialized)
            return
        // Each widgetSettings read parses the JSON anew. Removing "b" from staff ids {"a","b"}
        // leaves {"a"}, and an absent id rewrites the same set.
        val staffNames = widgetSettings.staffIds.filterNot { it == contactId }.toSet()
        widgetSettings = widgetSettings.copy(staffIds = staffNames)
    }
}
