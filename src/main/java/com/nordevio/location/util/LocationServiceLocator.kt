/*
 * Lazily builds and caches one places repository, wiring a Retrofit service on the Google Maps API
 * base path, a location config and the context's datastore. The first call to
 * providePlacesRepository creates and stores the instance; later calls return the cached one and
 * ignore their context and key arguments.
 */
package com.nordevio.location.util

import android.content.Context
import com.nordevio.location.data.api_factory.ApiFactory
import com.nordevio.location.data.api_service.PlacesApiService
import com.nordevio.location.LocationConfig
import com.nordevio.location.data.datastore.locationDatastore
import com.nordevio.location.data.repo.IPlacesRepository
import com.nordevio.location.repository.PlacesRepository

object LocationServiceLocator {

    // Cached repository, created lazily on first request
    var placesRepository: IPlacesRepository? = null

    fun providePlacesRepository(context: Context, googlePlacesKey: String):
            IPlacesRepository
        = placesRepository ?: createPlacesRepository(context, googlePlacesKey)

    private fun createPlacesRepository(context: Context, googlePlacesKey: String):
            IPlacesRepository {
        val placesApiService = ApiFactory.retrofit(
            "https://maps.googleapis.com/maps/api/"
        ).create(PlacesApiService::class.java)
        val locationDatastore = context.locationDatastore
        // A missing certificate or application id becomes an empty string, and the config keeps
        // the values those preferences held at creation time, even if they change later.
        val placesRepository = PlacesRepository(
            placesApiService,
            LocationConfig(googlePlacesKey, LocationAppPreference.certificate ?: "", LocationAppPreference.applicationId ?: ""),
            locationDatastore
        )
        this.placesRepository = placesRepository
        return placesRepository
    }

}
