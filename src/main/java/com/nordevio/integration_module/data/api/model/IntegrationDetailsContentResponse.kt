/*
 * Turns the JSON reply describing one integration's details into Kotlin objects through Gson,
 * which matches each property to the key named in its SerializedName annotation. An outer wrapper
 * carries a status flag and an optional message around a nullable block of content.
 */
package com.nordevio.integration_module.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * Every field except status is nullable, so callers must handle a missing data block or message.
 */
data class IntegrationDetailsContentResponse(
    @SerializedName("data") val data: IntegrationDetailsContent?,
    @SerializedName("status") val status: Boolean,
    @SerializedName("message") val message: String?
) {
    /**
     * Holds the integration's display text, links and flags; a key missing from the JSON leaves
     * its property null, and appSpecificInfo keeps arbitrary nested values without fixed types.
     */
    data class IntegrationDetailsContent(
        @SerializedName("dynamicContentRequired") val dynamicContentRequired: Boolean?,
        @SerializedName("popUpImageUrl") val popUpImageUrl: String?,
        @SerializedName("redirectMetaInfo") val redirectMetaInfo: Boolean?,
        @SerializedName("redirectionType") val redirectionType: String?,
        @SerializedName("supportArticle") val supportArticle: String?,
        @SerializedName("activationUrl") val activationUrl: String?,
        @SerializedName("deactivationUrl") val deactivationUrl: String?,
        @SerializedName("taskHistory") val taskHistory: String?,
        @SerializedName("manageUrl") val manageUrl: String?,
        @SerializedName("appSpecificInfo") val appSpecificInfo: Map<String, Any>?,
        @SerializedName("longDescription") val longDescription: List<String>?,
        @SerializedName("instruction") val instruction: List<String>?,
        @SerializedName("cardTitle") val cardTitle: String?,
        @SerializedName("termsUrl") val termsUrl: String?
    )
}
