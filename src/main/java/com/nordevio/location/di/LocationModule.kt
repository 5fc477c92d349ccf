/*
 * Wires the Places API by handing out the app's location DataStore and building a Retrofit service
 * on its own copy of the injected OkHttpClient. That copy adds the package and certificate headers
 * to every request before the logging interceptor runs, so logged requests show them. The injected
 * client itself is left unchanged.
 */
package com.nordevio.location.di

import android.content.Context
import androidx.datastore.core.DataStore
import com.nordevio.location.LocationConfig
import com.nordevio.location.data.api_service.PlacesApiService
import com.nordevio.location.data.datastore.SearchedLocationStore
import com.nordevio.location.data.datastore.locationDatastore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Provides the Places service and the store of recently picked places.
 */
@Module
@InstallIn(SingletonComponent::class)
object LocationModule {

    /**
     * Retrofit needs a base URL ending in a slash, and the service's relative endpoint paths
     * resolve against it.
     */
    private const val PLACES_BASE_URL = "https://maps.googleapis.com/maps/api/"

    @Provides
    fun locationDatastore(@ApplicationContext context: Context): DataStore<SearchedLocationStore> =
        context.locationDatastore

    /**
     * The Places requests carry the app's package and certificate, as the Maps API checks them.
     */
    @Provides
    fun placesService(
        client: OkHttpClient,
        locationConfig: LocationConfig,
        loggingInterceptor: HttpLoggingInterceptor,
        converterFactory: GsonConverterFactory
    ): PlacesApiService {
        // newBuilder copies the injected client's settings, so the two added interceptors apply
        // only to Places calls.
        val placesClient = client.newBuilder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .addHeader("X-Android-Package", locationConfig.applicationId)
                        .addHeader("X-Android-Cert", locationConfig.certificate)
                        .build()
                )
            }
            .addInterceptor(loggingInterceptor)
            .build()
        return Retrofit.Builder()
            .baseUrl(PLACES_BASE_URL)
            .client(placesClient)
            .addConverterFactory(converterFactory)
            .build()
            .create(PlacesApiService::class.java)
    }
}
