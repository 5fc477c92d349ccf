/*
 * Builds the Retrofit service used for FCM calls, with the FCM base URL and the authenticated
 * OkHttp client.
 */
package com.nordevio.container.di

import com.nordevio.container.Constants
import com.nordevio.container.data.api.FcmServiceApi
import com.nordevio.network.observer.di.AuthClient
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
internal object FcmModule {

    @Provides
    @Singleton
    fun fcmServiceApi(
        @AuthClient authClient: OkHttpClient
    ): FcmServiceApi {
        // Retrofit tries converter factories in the order they are added, so String and primitive
        // bodies go to Scalars, and all other types fall through to Gson.
        val retrofit = Retrofit.Builder()
            .baseUrl(Constants.FCM_BASE_URL)
            .client(authClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit.create(FcmServiceApi::class.java)
    }


}
