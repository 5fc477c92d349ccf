package com.nordevio.contactmodule.domain.repository

import com.nordevio.contactmodule.domain.model.places.PlaceDetailsResponse
import com.nordevio.contactmodule.domain.model.places.PlacesResponse
import com.nordevio.contactmodule.domain.model.places.Prediction
import kotlinx.coroutines.flow.Flow

interface IPlacesRepository {
    /**
     * This suspends only to obtain the Flow, and results arrive once the caller collects it.
     */
    suspend fun searchPlaces(input: String): Flow<PlacesResponse>

    /**
     * Details are looked up from a Prediction taken from search results.
     */
    suspend fun getPlacesDetails(prediction: Prediction): Flow<PlaceDetailsResponse>
}
