/*
 * Detects and removes data left by a legacy app. The presence of one key in a named preference
 * file marks that data. Cleanup first copies the saved language into LanguagePreference, then
 * clears that preference file, and then deletes a named database. Each stage leaves a Sentry
 * breadcrumb so a failed cleanup can be traced.
 */
package com.nordevio.container

import android.content.Context
import android.content.SharedPreferences

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.LanguagePreference

class LegacyAppUtil(val context: Context) {

    private val tunaPreferenceKey = "isTabletDevice"

    /**
     * Returns true only when the "isTabletDevice" key exists; the key's stored value is never
     * read.
     */
    fun isAppInstalledOnTopOfTunaApp(): Boolean {
        var isInstalledOnTopOfLegacyApp = false
        val legacyAppPreference = context.getSharedPreferences("com.obmelin.setmore",
            Context.MODE_PRIVATE
        )
        if (legacyAppPreference.contains(tunaPreferenceKey)) {
            isInstalledOnTopOfLegacyApp = true
        }
        return isInstalledOnTopOfLegacyApp
    }

    fun cleanUpLegacyData() {
        // The preference step runs before the database deletion. Any exception is reported to
        // Sentry and swallowed, so if the preference step throws, the database is not deleted and
        // the caller sees no failure.
        try {
            SentryHelper.addBreadcrumbWithCategory("Legacy - LegacyData clean up")
            takeNecessaryInfoAndClearPreference()
            SentryHelper.addBreadcrumbWithCategory("Legacy - Deleting legacy database")
            context.deleteDatabase("setmore_mobile_database")
        } catch (e: Exception) {
            SentryHelper.captureMessageForContainer("Legacy - Clean up data issue", "legacy", e)
        }
    }

    fun takeNecessaryInfoAndClearPreference() {
        val legacyAppPreference = context.getSharedPreferences("com.obmelin.setmore",
            Context.MODE_PRIVATE)
        legacyAppPreference?.let {
            SentryHelper.addBreadcrumbWithCategory("Legacy - Preference available")
            //Save the app language and took the language preference
            legacyAppPreference.getString("languageSelected", "")?.let {
                LanguagePreference.init(context)
                if (it.startsWith("span", true)) {
                    LanguagePreference.selectedLanguage = "es"
                    LanguagePreference.didUserChangeTheLanguage = true
                } else if (it.startsWith("port", true)) {
                    LanguagePreference.selectedLanguage = "pt"
                    LanguagePreference.didUserChangeTheLanguage = true
                }
            } ?: SentryHelper.addBreadcrumbWithCategory("Legacy - App language is getting null")
            SentryHelper.addBreadcrumbWithCategory("Legacy - Deleting legacy preference")
            // clear() empties the whole file, not only the marker key, and apply() writes
            // asynchronously.
            legacyAppPreference.edit().apply {
                remove(tunaPreferenceKey)
                clear()
                apply()
            }
        } ?: SentryHelper.addBreadcrumbWithCategory("Legacy - Tune app preference not available")
    }
}
