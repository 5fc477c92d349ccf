/*
 * Builds the Retrofit client for the feedback API, using Gson for bodies. The OkHttp client behind
 * it adds a bearer token to every request and logs at BASIC level. When a request gets a 401,
 * OkHttp passes it to the session's refresh authenticator.
 */
package com.nordevio.feedbackmodule.api

import com.nordevio.android.session.SessionManager

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object FeedbackApiFactory {
    fun getLoggingInterceptor() = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
        // Keep the bearer token out of the logs
        redactHeader("Authorization")
    }

    /**
     * The token is read from SessionManager each time a request goes out, so a refreshed token is
     * picked up without rebuilding the client.
     */
    private fun getInterceptor(sessionManager: SessionManager) = Interceptor {
        val request = it.request().newBuilder()
            .addHeader("Authorization","Bearer ${sessionManager.accessToken}")
            .build()
        it.proceed(request)
    }

    fun retrofit(
        baseUrl:String,
        sessionManager: SessionManager
    ):Retrofit{
        // The auth interceptor is added before the logger, so the request the logger sees already
        // carries the Authorization header.
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(getInterceptor(sessionManager))
            .addInterceptor(getLoggingInterceptor())
            .authenticator(sessionManager.provideRefreshTokenAuthenticator())
            .build()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .baseUrl(baseUrl)
            .build()
    }
}
