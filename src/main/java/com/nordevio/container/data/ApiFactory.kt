/*
 * Builds Retrofit clients for authenticated endpoints: each getRetrofit call makes a new OkHttp
 * client that stamps a bearer token from the SessionManager on every request, logs request and
 * response lines, and hands auth challenges to the session's refresh authenticator.
 */
package com.nordevio.container.data

import com.nordevio.android.session.SessionManager
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {
    fun getRetrofit(baseurl: String, sessionManager: SessionManager):Retrofit {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // The auth interceptor is added before this logger, so the header exists when the request
        // is logged; redaction masks its value in any logged headers.
        loggingInterceptor.redactHeader("Authorization")
        val okHttpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(getInterceptor(sessionManager))
            .addInterceptor(loggingInterceptor)
            .authenticator(sessionManager.provideRefreshTokenAuthenticator()).build()

        return Retrofit.Builder()
            .baseUrl(baseurl)
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder().create()
                )
            )
            .client(okHttpClientBuilder)
            .build()
    }

    private fun getInterceptor(sessionManager: SessionManager): Interceptor {
        return Interceptor { chain ->
            val request: Request = chain.request().newBuilder()
                .addHeader("Authorization", "Bearer ${sessionManager.getAccessToken()}")
                .build()
            chain.proceed(request)

        }
    }
}
