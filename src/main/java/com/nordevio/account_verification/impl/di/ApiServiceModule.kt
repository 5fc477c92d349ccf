package com.nordevio.account_verification.impl.di

import com.nordevio.account_verification.api.OtpServiceApi
import com.nordevio.network.observer.di.AuthClient

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Module for providing the Retrofit-backed [OtpServiceApi].
 *
 * The Retrofit instance uses the contact base URL, an **authenticated OkHttpClient**,
 * and scalars and Gson converters.
 */
@Module
object ApiServiceModule {

    /**
     * Provides a **Retrofit instance** configured for **OTP services**.
     **/
    @Provides
    @Singleton
    fun getOtpServiceApi(
        @AuthClient authClient: OkHttpClient,
        @Named("ContactBaseUrl") contactBaseUrl: String
    ): OtpServiceApi {
        // Retrofit requires the base URL to end with "/". Scalars is added before Gson because the
        // first converter that accepts a type wins: String and primitive bodies stay plain text,
        // and everything else goes to Gson.
        val otpServiceRetrofit = Retrofit.Builder()
            .baseUrl(contactBaseUrl)
            .client(authClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return otpServiceRetrofit.create(OtpServiceApi::class.java)
    }
}
