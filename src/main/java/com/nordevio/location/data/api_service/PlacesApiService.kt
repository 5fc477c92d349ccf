/*
 * Declares two Retrofit GET calls: one suggests places for typed input, and the other fetches a
 * place's details by its place ID.
 */
package com.nordevio.location.data.api_service

import com.nordevio.location.data.places_jdo.PlaceDetailsResponse
import com.nordevio.location.data.places_jdo.PlacesResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface PlacesApiService {

    /**
     * Both calls return Response, so HTTP error codes reach the caller instead of being thrown.
     */
    @GET("place/autocomplete/json")
    suspend fun searchAsync(@Query("input") input: String,
                            @Query("key") key: String) : Response<PlacesResponse>

    @GET("place/details/json")
    suspend fun searchPlaceDetailsAsync(@Query("place_id") input: String,
                                        @Query("fields") fields: String,
                                        @Query("key") key: String) : Response<PlaceDetailsResponse>
}
