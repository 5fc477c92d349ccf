/*
 * Gson model of a place-details reply: an attribution list, one Result object and a status string.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName

data class PlaceDetailsResponse(
    @SerializedName("html_attributions")
    val htmlAttributions: List<Any>,
    @SerializedName("result")
    val result: Result,
    @SerializedName("status")
    val status: String
)
