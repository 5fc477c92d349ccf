/*
 * Creates the reset-password API client with 30-second timeouts and default Gson parsing; each
 * getResetPasswordApi call builds a new Retrofit instance and OkHttp client.
 */
package com.nordevio.container.data.api

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ResetPasswordApiFactory {

    /**
     * A getter with no backing field, so every read builds a brand-new OkHttpClient rather than
     * reusing one.
     */
    private val okHttpClientBuilder: OkHttpClient
        get() {

            val builder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)

            val loggingInterceptor = HttpLoggingInterceptor()
            // Level NONE makes the logger pass requests through without writing anything.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            builder.addInterceptor(loggingInterceptor)

            return builder.build()
        }

    fun getResetPasswordApi(): ResetPasswordApi = Retrofit.Builder()
        .baseUrl("https://service.example/signup/request/")
        .client(okHttpClientBuilder)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ResetPasswordApi::class.java)
}
