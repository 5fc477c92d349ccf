/*
 * Holds one prediction entry, mapped from snake_case JSON keys through Gson's SerializedName and
 * also marked for kotlinx.serialization.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a no-argument instance has empty strings and lists.
 * kotlinx.serialization ignores the Gson annotations and uses the property names, so placeId stays
 * placeId there, not place_id.
 */
@Serializable
data class Prediction(
    @SerializedName("description")
    val description: String= "",
    @SerializedName("matched_substrings")
    val matchedSubstrings: List<MatchedSubstring> = emptyList(),
    @SerializedName("place_id")
    val placeId: String= "",
    @SerializedName("reference")
    val reference: String= "",
    @SerializedName("structured_formatting")
    val structuredFormatting: StructuredFormatting = StructuredFormatting(),
    @SerializedName("terms")
    val terms: List<Term> = emptyList(),
    @SerializedName("types")
    val types: List<String> = emptyList()
)
