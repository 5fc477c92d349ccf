/*
 * Declares the place lookup contract: search and detail fetches returned as flows of nullable
 * responses, plus saving and reading a stored prediction list.
 */
package com.nordevio.location.data.repo

import com.nordevio.location.data.datastore.SearchedLocationStore
import com.nordevio.location.data.places_jdo.PlaceDetailsResponse
import com.nordevio.location.data.places_jdo.PlacesResponse
import com.nordevio.location.data.places_jdo.Prediction

import kotlinx.coroutines.flow.Flow

interface IPlacesRepository {
    suspend fun searchPlaces(input: String): Flow<PlacesResponse?>
    suspend fun getPlacesDetails(prediction: Prediction, fields: String): Flow<PlaceDetailsResponse?>
    /**
     * Not suspending, unlike the reads, so callers can save outside a coroutine.
     */
    fun setSearchedLocationStore(list: List<Prediction>)
    suspend fun getSearchedLocationStore(): Flow<SearchedLocationStore>
}
