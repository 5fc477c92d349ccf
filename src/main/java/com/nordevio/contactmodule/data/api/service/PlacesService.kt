/*
 * Retrofit interface for two suspend GET calls, autocomplete by free text and details by place id,
 * each passing the key as a query parameter.
 */
package com.nordevio.contactmodule.data.api.service

import com.nordevio.location.data.places_jdo.PlaceDetailsResponse
import com.nordevio.location.data.places_jdo.PlacesResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface PlacesService {

    @GET("place/autocomplete/json")
    suspend fun searchAsync(
        @Query("input") input: String,
        @Query("key")   key: String,
    ): Response<PlacesResponse>

    /**
     * The parameter named input is sent as place_id, not as input.
     */
    @GET("place/details/json")
    suspend fun searchPlaceDetailsAsync(
        @Query("place_id") input: String,
        @Query("key") key: String
    ): Response<PlaceDetailsResponse>
}
