/*
 * Fetches place search and place detail results from the remote service, and keeps a searched
 * prediction list in a DataStore. Each lookup builds a cold flow that calls the service with the
 * configured API key when collected and emits one value. Saving launches its own IO coroutine, and
 * reading returns the DataStore's data flow, so a saved list reaches readers through that flow.
 */
package com.nordevio.location.repository

import android.util.Log

import androidx.datastore.core.DataStore

import com.nordevio.location.LocationConfig
import com.nordevio.location.data.api_service.PlacesApiService
import com.nordevio.location.data.datastore.SearchedLocationStore
import com.nordevio.location.data.places_jdo.PlaceDetailsResponse
import com.nordevio.location.data.places_jdo.PlacesResponse
import com.nordevio.location.data.places_jdo.Prediction
import com.nordevio.location.data.repo.IPlacesRepository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@Singleton
class PlacesRepository @Inject constructor(
    private val placesService: PlacesApiService,
    private val locationConfig: LocationConfig,
    private val locationDataStore: DataStore<SearchedLocationStore>
) : IPlacesRepository {

    private val TAG = "PlacesRepository"

    // Emits the response body on success, or null when the request fails.
    override suspend fun searchPlaces(input: String): Flow<PlacesResponse?> = flow {

        // The request runs inside the flow builder, so nothing is sent until collection, and each
        // collection sends it again.
        val response = placesService.searchAsync(
            input = input,
            key = locationConfig.placesApiKey
        )
        if (response.isSuccessful) {
            Log.i(TAG, "1--->>> ${response.body()}")
            emit(response.body())
        } else {
            emit(null)
        }
    }

    override suspend fun getPlacesDetails(
        prediction: Prediction,
        fields: String
    ): Flow<PlaceDetailsResponse?> = flow {

        // Only the prediction's place id is sent; fields is passed through unchanged.
        val response = placesService.searchPlaceDetailsAsync(
            prediction.placeId,
            fields,
            key = locationConfig.placesApiKey
        )
        if (response.isSuccessful) {
            Log.i(TAG, "2--->>> ${response.body()}")
            emit(response.body())
        } else {
            emit(null)
        }
    }

    override fun setSearchedLocationStore(list: List<Prediction>) {
        // Returns at once; the write finishes asynchronously, so an immediate read may still show
        // the earlier list.
        CoroutineScope(Dispatchers.IO).launch {
            // copy replaces only searchedLocationList and keeps the stored object's other fields.
            locationDataStore.updateData {value->
                value.copy(searchedLocationList = list)
            }
        }
    }

    override suspend fun getSearchedLocationStore(): Flow<SearchedLocationStore> {
        return locationDataStore.data
    }
}
