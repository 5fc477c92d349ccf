/*
 * Deserializes JSON messages posted by the reviews web page into ReviewsWebViewMessage values,
 * switching on the string "type" field. Every known type except the back-button type reads one
 * further string field: id, source, url or name. Non-object input, unrecognized types and purchase
 * sources that match neither keyword all produce Unknown. Adding a message means adding both a
 * constant and a branch here.
 */
package com.nordevio.activity.domain.reviews

import com.nordevio.activity.domain.reviews.model.ReviewsWebViewMessage
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

private const val OPEN_INTEGRATION = "routeToIntegration"
private const val OPEN_PLAN_PURCHASE = "initiatePremiumPurchase"
private const val OPEN_GOOGLE_AUTH = "GOOGLE_REVIEWS_AUTH_INIT"

private const val SEND_ANALYTICS = "GTM_EVENT"

/**
 * Unlike the private constants above, this one and the next are visible outside the file.
 */
const val NAVIGATE_BACK = "BACK_BUTTON_TAPPED"
const val WINDOW_CLOSED = "ON_AUTHORIZATION_WINDOW_CLOSED"

internal class ReviewsWebViewMessageAdapter : JsonDeserializer<ReviewsWebViewMessage> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ReviewsWebViewMessage {
        // Covers null input as well as JSON arrays and primitives.
        if (json !is JsonObject) return ReviewsWebViewMessage.Unknown

        return when (json.getAsJsonPrimitive("type").asString) {
            OPEN_INTEGRATION -> ReviewsWebViewMessage.OpenIntegrationDetails(
                json.getAsJsonPrimitive("id").asString
            )

            OPEN_PLAN_PURCHASE -> {
                val source = json.getAsJsonPrimitive("source").asString
                // Matching is by case-insensitive substring, and "banner" is checked first:
                // "TopBanner" gives FromHeader, "PlatformCard" gives FromPlatform, "footer" gives
                // Unknown, and a source containing both words gives FromHeader.
                when {
                    source.contains("banner", ignoreCase = true) ->
                        ReviewsWebViewMessage.OpenPlanPurchase.FromHeader

                    source.contains("platform", ignoreCase = true) ->
                        ReviewsWebViewMessage.OpenPlanPurchase.FromPlatform

                    else -> ReviewsWebViewMessage.Unknown
                }
            }

            OPEN_GOOGLE_AUTH -> ReviewsWebViewMessage.OpenGoogleAuth(
                json.getAsJsonPrimitive("url").asString
            )

            SEND_ANALYTICS -> ReviewsWebViewMessage.SendAnalytics(
                json.getAsJsonPrimitive("name").asString
            )

            NAVIGATE_BACK -> ReviewsWebViewMessage.NavigateBack

            else -> ReviewsWebViewMessage.Unknown
        }
    }
}
