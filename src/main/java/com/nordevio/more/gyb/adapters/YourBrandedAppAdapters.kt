/*
 * Decodes JSON messages into YourBrandedAppEvent values chosen by their type field, using two
 * helpers that reject non-object input and read string fields leniently. Missing payload fields
 * become empty strings, so only an unknown or missing type, or a non-object element, throws.
 */
package com.nordevio.more.gyb.adapters

import com.nordevio.more.gyb.model.YourBrandedAppEvent
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

private const val SHARE = "share"
private const val URL = "url"
private const val EXTERNAL_LINK_TAPPED = "EXTERNAL_LINK_TAPPED"
private const val CALL_TAPPED = "CALL_TAPPED"
private const val BACK_BUTTON_TAPPED = "BACK_BUTTON_TAPPED"
private const val DIAL_NUMBER = "dialNumber"
private const val INITIATE_PREMIUM_PURCHASE = "INITIATE_PREMIUM_PURCHASE"

private const val SEND_TO_ANALYTICS = "SEND_TO_ANALYTICS"
private const val SUPPORT_CHAT_TAPPED = "SUPPORT_CHAT_TAPPED"
private const val TYPE = "type"
private const val EVENT_NAME = "eventName"


/**
 * Uses as? so any non-object element, JSON null included, throws IllegalArgumentException instead
 * of ClassCastException.
 */
internal fun JsonElement.asJsonObjectOrThrow(): JsonObject {
    return this as? JsonObject
        ?: throw IllegalArgumentException("Expected JsonObject")
}
/**
 * An absent key gives null from getAsJsonPrimitive, which orEmpty turns into an empty string; a
 * key holding an object or array makes the primitive cast throw.
 */
internal fun JsonObject.getAsStringOrEmpty(key: String): String =
    this.getAsJsonPrimitive(key)?.asString.orEmpty()

internal class YourBrandedAppEventDeserializer: JsonDeserializer<YourBrandedAppEvent> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): YourBrandedAppEvent {

        val obj = json.asJsonObjectOrThrow()
        // A missing type becomes an empty string, which matches no branch and reaches the else.
        val eventType = obj.getAsStringOrEmpty(TYPE)

        return when (eventType) {
            SUPPORT_CHAT_TAPPED -> YourBrandedAppEvent.SupportChatTapped

            CALL_TAPPED -> {
                // A missing dialNumber yields CallTapped with an empty number, not an error.
                YourBrandedAppEvent.CallTapped(
                    dialNumber = obj.getAsStringOrEmpty(DIAL_NUMBER)
                )
            }

            BACK_BUTTON_TAPPED -> YourBrandedAppEvent.BackButtonTapped
            INITIATE_PREMIUM_PURCHASE -> YourBrandedAppEvent.InitiatePremiumPurchase

            SHARE -> {
                YourBrandedAppEvent.Share(
                    url = obj.getAsStringOrEmpty(URL)
                )
            }

            EXTERNAL_LINK_TAPPED -> {
                YourBrandedAppEvent.ExternalLinkTapped(
                    url = obj.getAsStringOrEmpty(URL)
                )
            }
            SEND_TO_ANALYTICS -> YourBrandedAppEvent.SendAnalyticsEvent(eventName = obj.getAsStringOrEmpty(EVENT_NAME))
            else -> throw IllegalArgumentException("Unknown message type: $eventType")
        }
    }

}
