/*
 * Keeps the chosen UI language code, and whether the user changed it, in a fixed preferences file
 * separate from the per-app stores. init must run before either property is used, because the
 * handle is lateinit.
 */
package com.nordevio.androidcommons.preference

import android.content.Context
import android.content.SharedPreferences

object LanguagePreference {
    private val SELECTED_LANGUAGE = PreferenceField("SELECTED_LANGUAGE", "en")
    private val DID_USER_CHANGE_LANGUAGE = PreferenceField("DID_USER_CHANGE_LANGUAGE", false)
    const val name = "com.nordevio.language_preference"

    lateinit var languagePreference: SharedPreferences

    fun init(context: Context) {
        languagePreference = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
        val editor = edit()
        operation(editor)
        editor.apply()
    }

    /**
     * Falls back to "en" both when the key is unset and when getString's nullable result is null,
     * so callers always get a non-null code.
     */
    var selectedLanguage: String
        get() = languagePreference.getString(SELECTED_LANGUAGE.first, SELECTED_LANGUAGE.second) ?: "en"
        set(value) = languagePreference.edit {
            it.putString(SELECTED_LANGUAGE.first, value)
        }

    var didUserChangeTheLanguage: Boolean
        get() = languagePreference.getBoolean(DID_USER_CHANGE_LANGUAGE.first, DID_USER_CHANGE_LANGUAGE.second)
        set(value) = languagePreference.edit {
            it.putBoolean(DID_USER_CHANGE_LANGUAGE.first, value)
        }
}
