package com.nordevio.location.data.datastore

import com.nordevio.location.data.places_jdo.Prediction
import kotlinx.serialization.Serializable

/**
 * A persisted list of past predictions that is empty by default and also serves as the fallback.
 */
@Serializable
data class SearchedLocationStore(
    val searchedLocationList: List<Prediction> = emptyList()
)
