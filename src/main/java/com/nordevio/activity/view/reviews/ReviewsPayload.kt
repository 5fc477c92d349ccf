/*
 * Builds javascript: URL strings that pass session data to the reviews page, as Gson JSON for the
 * remote page or as positional arguments for the local one.
 */
package com.nordevio.activity.view.reviews

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlin.jvm.Transient

/**
 * Default value for appName, so callers need not pass it.
 */
private const val REVIEWS_APP_NAME: String = "reviews"

/**
 * Session data handed to the reviews webpage.
 *
 * [appMode] is not serialized with Gson; it is only passed to the local page script.
 */
internal data class ReviewsPayload(
    @SerializedName("companyKey") val companyKey: String,
    @SerializedName("userID") val userId: String,
    @SerializedName("token") val accessToken: String,
    @SerializedName("brandId") val brandId: String,
    @SerializedName("appEnv") val environment: String,
    @SerializedName("accountPin") val accountPin: String,
    @SerializedName("appName") val appName: String = REVIEWS_APP_NAME,
    @SerializedName("isPremium") val isPremium: Boolean,
    @SerializedName("features") val features: List<Feature>,
    @SerializedName("planType") val planType: String,
    @Transient val appMode: String,
) {
    /**
     * runCatching turns a Gson failure into a failed Result, and map wraps the JSON only on
     * success.
     */
    fun asRemotePageScript(gson: Gson): Result<String> =
        runCatching { gson.toJson(this) }.map { jsonPayload ->
            "javascript:renderView('$jsonPayload')"
        }

    /**
     * Passes five fields as quoted strings in the order companyKey, accessToken, appMode,
     * environment, brandId; values a, b, c, d, e give javascript: renderJs("a","b","c","d","e").
     */
    fun asLocalPageScript(): String {
        val companyKeyArg = "\"$companyKey\","
        val accessTokenArg = "\"$accessToken\","
        val appModeArg = "\"$appMode\","
        val environmentArg = "\"$environment\","
        // The last argument closes the call's parenthesis instead of adding a comma.
        val brandIdArg = "\"$brandId\")"

        return "javascript: renderJs(" +
            companyKeyArg +
            accessTokenArg +
            appModeArg +
            environmentArg +
            brandIdArg
    }

    internal enum class Feature {
        WEB_VIEW_HEADER,
    }
}
