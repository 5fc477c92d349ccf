/*
 * Builds a Retrofit service for the account migration API whose base URL comes from Constants.
 * Each getMigrationApi call builds a new OkHttpClient through getOkHttpClientBuilder, so every
 * returned service has its own connection pool; callers that want reuse must keep the result. A
 * request first passes the logging interceptor, then the interceptor that adds the API-KEY header.
 */
package com.nordevio.container.data.repositories

import com.nordevio.container.data.api.AccountMigrationService
import flavour.Constants
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AccountMigrationApiFactory {

    /**
     * Connect, write and read each time out after 30 seconds. Interceptors run in the order they
     * are added, so the logger sees each request before the API-KEY header is attached.
     */
    private fun getOkHttpClientBuilder(): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor().apply {
                    // BASIC level logs only request and response lines, without headers or bodies.
                    level = HttpLoggingInterceptor.Level.BASIC
                })
                .addInterceptor { chain ->
                    val builder = chain.request().newBuilder()
                    // addHeader appends rather than replaces, so a request that already has
                    // API-KEY would carry the header twice.
                    builder.addHeader("API-KEY", "YOUR_API_KEY")
                    chain.proceed(builder.build())
                }
                .build()
    }

    fun getMigrationApi(): AccountMigrationService {
        return Retrofit.Builder()
                .baseUrl(Constants.ACCOUNT_MIGRATE_URL)
                .client(getOkHttpClientBuilder())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AccountMigrationService::class.java)
    }
}
