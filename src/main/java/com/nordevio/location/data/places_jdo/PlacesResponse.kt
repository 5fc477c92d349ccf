/*
 * Gson model of a reply holding a list of predictions and a status; with no arguments it builds an
 * empty list and an empty status.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName

data class PlacesResponse(
    @SerializedName("predictions")
    val predictions : ArrayList<Prediction> = arrayListOf(),
    @SerializedName("status")
    val status: String = ""
)
