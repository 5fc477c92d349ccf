/*
 * Converts JSON event messages in both directions. The deserializer reads the "type" field and
 * builds the matching YourBrandEvent, pulling only the fields that type needs. The serializer
 * turns a YourBrandJsScriptEvent into an object whose fields sit under "detail". Both directions
 * share the key constants, so a picker opened with selectedCountry is answered under the same key.
 * Unknown or missing types, non-object input and missing required fields all end in an exception
 * rather than a default event.
 */
package com.nordevio.more.gyb.adapters

import com.nordevio.more.gyb.model.YourBrandCountryPickerType
import com.nordevio.more.gyb.model.YourBrandEvent
import com.nordevio.more.gyb.model.YourBrandJsScriptEvent
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Wrapper key for the serializer's output only; the deserializer reads its fields from the top
 * level, not from under this key.
 */
private const val DETAILS = "detail"
private const val EVENT_TYPE = "type"
private const val CURRENCY_PICKER_EVENT = "CURRENCY_DROPDOWN_OPENED"
private const val COUNTRY_PICKER_EVENT = "COUNTRY_DROPDOWN_OPENED"
private const val TIMEZONE_PICKER_EVENT = "TIMEZONE_DROPDOWN_OPENED"
private const val BACK_EVENT = "BACK_BUTTON_TAPPED"
private const val SUPPORT_CHAT_EVENT = "SUPPORT_CHAT_TAPPED"
private const val DIAL_CODE_PICKER_EVENT = "DIAL_CODE_DROPDOWN_OPENED"
private const val INDUSTRY_PICKER_EVENT = "INDUSTRY_DROPDOWN_OPENED"
private const val SEND_ANALYTICS_EVENT = "SEND_TO_ANALYTICS"

private const val SELECTED_COUNTRY = "selectedCountry"
private const val SELECTED_INDUSTRY = "selectedIndustry"
private const val SELECTED_CURRENCY = "selectedCurrency"
private const val SELECTED_TIMEZONE = "selectedTimezone"
private const val DIAL_CODE_ID = "id"
private const val EVENT_NAME = "eventName"

internal class YourBrandEventDeserializer : JsonDeserializer<YourBrandEvent> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): YourBrandEvent {
        // require fails with IllegalArgumentException for arrays, primitives or JSON null.
        require(json is JsonObject)
        val obj = json
        // A missing type yields null, which matches no branch and reaches the throwing else.
        val eventType = obj.getAsJsonPrimitive(EVENT_TYPE)?.asString
        return when (eventType) {
            COUNTRY_PICKER_EVENT -> {
                // A missing selectedCountry makes getAsJsonPrimitive return null, so asString
                // throws here instead of producing an event.
                val selectedCountryCode = obj.getAsJsonPrimitive(SELECTED_COUNTRY).asString

                YourBrandEvent.UiInteraction.OpenCountryPicker(selectedCountryCode , YourBrandCountryPickerType.COUNTRY_NAME)
            }
            CURRENCY_PICKER_EVENT -> {

                // Currency picking is keyed by country too: the same selectedCountry field opens
                // the picker in CURRENCY mode.
                val selectedCountryCode = obj.getAsJsonPrimitive(SELECTED_COUNTRY).asString
                YourBrandEvent.UiInteraction.OpenCountryPicker(selectedCountryCode, YourBrandCountryPickerType.CURRENCY)
            }
            SUPPORT_CHAT_EVENT -> {
                YourBrandEvent.OpenSupportChat
            }
            DIAL_CODE_PICKER_EVENT -> {
                val selectedCountryCode = obj.getAsJsonPrimitive(SELECTED_COUNTRY).asString
                val id = obj.getAsJsonPrimitive(DIAL_CODE_ID).asString
                YourBrandEvent.UiInteraction.OpenDialCodePicker(selectedCountryCode,id)
            }
            INDUSTRY_PICKER_EVENT -> {
                val selectedIndustry = obj.getAsJsonPrimitive(SELECTED_INDUSTRY).asString
                YourBrandEvent.UiInteraction.OpenIndustryPicker(selectedIndustry)
            }
            SEND_ANALYTICS_EVENT -> {
                val eventName = obj.getAsJsonPrimitive(EVENT_NAME).asString
                YourBrandEvent.SendAnalyticsEvent(eventName = eventName)
            }
            BACK_EVENT -> {
                YourBrandEvent.UiInteraction.NavigateBack
            }
            TIMEZONE_PICKER_EVENT -> {
                val encodedTimeZone = obj.getAsJsonPrimitive(SELECTED_TIMEZONE).asString
                // The id is URL-encoded as UTF-8, so "America/New_York" becomes
                // "America%2FNew_York" and spaces become "+".
                val urlEncodedTimeZone = URLEncoder.encode(encodedTimeZone, StandardCharsets.UTF_8.name())
                YourBrandEvent.UiInteraction.OpenTimezonePicker(urlEncodedTimeZone)
            }
            else -> {
                // Thrown without a message, unlike the branded-app deserializer, which names the
                // unknown type.
                throw IllegalArgumentException()
            }
        }
    }
}

class YourBrandWebViewModificationEventSerializer  :
    JsonSerializer<YourBrandJsScriptEvent> {
    override fun serialize(
        src: YourBrandJsScriptEvent,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        // Every path returns the form {"detail": {...}}; OnNativeBackClicked leaves the inner
        // object empty.
        val result = JsonObject()
        val details = JsonObject()
        when (src) {
            is YourBrandJsScriptEvent.CountrySelected -> {
                details.addProperty(SELECTED_COUNTRY, src.countryCode)
            }

            is YourBrandJsScriptEvent.CurrencySelected -> {
                details.addProperty(SELECTED_COUNTRY, src.countryCode)
                details.addProperty(SELECTED_CURRENCY, src.currencyCode)
            }

            is YourBrandJsScriptEvent.DialCodeSelected -> {
                details.addProperty(SELECTED_COUNTRY, src.countryCode)
                // fieldId is optional: when it is null, the id key is left out rather than written
                // as JSON null.
                src.fieldId?.let { details.addProperty(DIAL_CODE_ID, it) }
            }

            is YourBrandJsScriptEvent.IndustrySelected -> {
                details.addProperty(SELECTED_INDUSTRY, src.industry)
            }

            is YourBrandJsScriptEvent.TimezoneSelected -> {
                details.addProperty(SELECTED_TIMEZONE, src.timezoneId)
            }

            YourBrandJsScriptEvent.OnNativeBackClicked -> { }
        }
        result.add(DETAILS, details)
        return result
    }

}
