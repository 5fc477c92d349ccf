/*
 * Contract for place lookups: a text search, then a details lookup for one Prediction; both
 * suspend and return flows whose values may be null.
 */
package com.nordevio.contactmodule.domain.repository

import com.nordevio.location.data.places_jdo.PlaceDetailsResponse
import com.nordevio.location.data.places_jdo.PlacesResponse
import com.nordevio.location.data.places_jdo.Prediction
import kotlinx.coroutines.flow.Flow

interface IPlacesRepository {
    suspend fun searchPlaces(input: String): Flow<PlacesResponse?>

    suspend fun getPlacesDetails(prediction: Prediction): Flow<PlaceDetailsResponse?>
}
