/*
 * Builds JavaScript snippets that forward native UI events to a web page. Each subtype carries its
 * selection data, and asJsScript serializes that object with the supplied Gson and wraps the JSON
 * in a javascript: URL. The URL dispatches a window CustomEvent named by eventName, with the JSON
 * as the second argument.
 */
package com.nordevio.more.gyb.model

import com.google.gson.Gson

sealed interface YourBrandJsScriptEvent {
    val eventName: String

    /**
     * runCatching turns any exception from toJson into a failed Result instead of throwing. For
     * example, CountrySelected("DE") yields an event named SELECTED_COUNTRY carrying
     * {"countryCode":"DE"}.
     */
    fun asJsScript(
        gson: Gson,
    ): Result<String> =
        runCatching { gson.toJson(this) }
            .map { payload ->
                "javascript:window.dispatchEvent(new CustomEvent('$eventName', $payload));"
            }

    data object OnNativeBackClicked : YourBrandJsScriptEvent {
        /**
         * Declaring this with an initializer gives it a backing field, so Gson also writes
         * eventName into the payload; the value classes use getters and leave it out.
         */
        override val eventName = BACK_NAVIGATION
    }

    @JvmInline
    value class CountrySelected(val countryCode: String) : YourBrandJsScriptEvent {
        override val eventName: String
            get() = SELECTED_COUNTRY
    }

    data class CurrencySelected(
        val countryCode: String,
        val currencyCode: String,
    ) : YourBrandJsScriptEvent {
        override val eventName = SELECTED_CURRENCY
    }

    data class DialCodeSelected(
        val countryCode: String,
        val fieldId: String?,
    ) : YourBrandJsScriptEvent {
        override val eventName = SELECTED_DIAL_CODE
    }

    @JvmInline
    value class IndustrySelected(val industry: String) : YourBrandJsScriptEvent {
        override val eventName: String
            get() = SELECTED_INDUSTRY
    }

    @JvmInline
    value class TimezoneSelected(val timezoneId: String) : YourBrandJsScriptEvent {
        override val eventName: String
            get() = SELECTED_TIMEZONE
    }
}
