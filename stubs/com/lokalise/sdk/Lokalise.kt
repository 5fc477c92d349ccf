/*
 * Stand-in for the Lokalise SDK (over-the-air translations; no Maven registry serves it). Its
 * translation service can't be had: the app keeps its bundled strings, an update finds nothing to
 * fetch, and a chosen language becomes the locale of the context that asks for it.
 */
package com.lokalise.sdk

import android.content.Context
import com.lokalise.sdk.ota.LokaliseOtaUpdateCallback
import java.util.Locale

object Lokalise {
    var logsEnabled: Boolean = false
    private val callbacks = mutableListOf<LokaliseOtaUpdateCallback>()

    fun init(context: Context, bundleKey: String, projectKey: String) = Unit

    fun setPreRelease(preRelease: Boolean) = Unit

    fun addCallback(callback: LokaliseOtaUpdateCallback) {
        callbacks += callback
    }

    /** No translation bundle is served here: every callback hears that no update was needed. */
    fun updateTranslations() {
        callbacks.forEach { it.onUpdateNotNeeded() }
    }

    @Suppress("DEPRECATION")
    fun setLocale(language: String, context: Context) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        resources.updateConfiguration(resources.configuration.apply { setLocale(locale) }, resources.displayMetrics)
    }
}
