/*
 * Fetches place search predictions and place details through the places service, passing the
 * configured key with every request. Each method returns a cold flow, so no request is made until
 * the flow is collected, and each collection makes a new request. A null response body is emitted
 * as is.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.data.api.service.PlacesService
import com.nordevio.location.data.places_jdo.PlaceDetailsResponse
import com.nordevio.location.data.places_jdo.PlacesResponse
import com.nordevio.location.data.places_jdo.Prediction
import com.nordevio.contactmodule.domain.repository.IPlacesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PlacesRepository(
    private val placesService: PlacesService,
    private val googlePlacesKey: String
) : IPlacesRepository {
    private val TAG = "PlacesRepository"


    override suspend fun searchPlaces(input: String): Flow<PlacesResponse?> {
        return flow {
            emit(placesService.searchAsync(input, googlePlacesKey).body())
        }
    }

    override suspend fun getPlacesDetails(prediction: Prediction): Flow<PlaceDetailsResponse?> {
        return flow {
            emit(
                placesService.searchPlaceDetailsAsync(
                    prediction.placeId,
                    googlePlacesKey
                ).body()
            )
        }

    }
}
