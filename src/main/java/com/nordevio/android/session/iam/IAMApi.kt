/*
 * Builds the Retrofit client for IAMService. Each request passes through a logging interceptor and
 * then a header interceptor that adds the session's bearer token. Auth challenges go to the
 * session manager's refresh authenticator. The app mode picks the live or staging base URL.
 */
package com.nordevio.android.session.iam

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object IAMApi {
    private const val IAM_BASE_LIVE_URL = "https://api.vendor.example/api/v1/"
    private const val IAM_BASE_STAGING_URL = "https://api.staging.vendor.example/api/v1/"

    /**
     * Registers the AccessType adapter so every AccessType field in responses goes through
     * AccessTypeDeserializer.
     */
    private val gsonBuilder: GsonBuilder = GsonBuilder()
        .registerTypeAdapter(AccessType::class.java, AccessTypeDeserializer())

    /**
     * BASIC logs only request and response lines, so the Authorization header is not written to
     * logs.
     */
    private fun getLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
    }

    private fun getInterceptor(
        sessionManager: SessionManager
    ): Interceptor = Interceptor {
        // The token is read on every request, not once at build time, so a refreshed token is used
        // by later calls.
        val request = it
            .request()
            .newBuilder()
            .addHeader(
                "Authorization", "Bearer ${sessionManager.getAccessToken()}"
            )
            .build()
        it.proceed(request)
    }

    /**
     * Timeouts are 30 seconds for connect, read and write. Interceptors run in the order they are
     * added.
     */
    private fun getOkHttpClient(
        sessionManager: SessionManager
    ): OkHttpClient =
        OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(getLoggingInterceptor()).addInterceptor(
                getInterceptor(sessionManager)
            ).authenticator(
                sessionManager.provideRefreshTokenAuthenticator()
            ).build()

    /**
     * Any mode other than LIVE falls back to staging. Both URLs end in "/", which Retrofit needs
     * for relative paths.
     */
    private fun createRetrofit(appMode: AppMode, sessionManager: SessionManager): Retrofit =
        Retrofit.Builder().addConverterFactory(
            GsonConverterFactory.create(gsonBuilder.create())
        ).client(getOkHttpClient(sessionManager))
            .baseUrl(
                if (appMode == AppMode.LIVE) IAM_BASE_LIVE_URL else IAM_BASE_STAGING_URL
            ).build()

    /**
     * Each call builds a new Retrofit instance and a new OkHttpClient.
     */
    fun createIAMService(appMode: AppMode,sessionManager: SessionManager): IAMService =
        createRetrofit(appMode,sessionManager).create(IAMService::class.java)

}
