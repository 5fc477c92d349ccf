package com.nordevio.network.observer.di

import com.google.gson.Gson
import com.nordevio.network.observer.AccessTokenProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The shared HTTP clients: the default one, and the authenticated one that sends the session's
 * bearer token on each request and refreshes it when the server answers 401.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    @DefaultClient
    fun defaultClient(): OkHttpClient = OkHttpClient.Builder().build()

    @Provides
    @Singleton
    fun loggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    @Provides
    @Singleton
    fun defaultGson(): Gson = Gson()

    @Provides
    @Singleton
    fun gsonConverter(gson: Gson): GsonConverterFactory = GsonConverterFactory.create(gson)

    @Provides
    @Singleton
    @AuthClient
    fun authClient(
        @DefaultClient defaultClient: OkHttpClient,
        loggingInterceptor: HttpLoggingInterceptor,
        tokenProvider: AccessTokenProvider,
    ): OkHttpClient = defaultClient.newBuilder()
        .addInterceptor { chain ->
            // The token is read on each request, so a refreshed token is used at once.
            chain.proceed(
                chain.request().newBuilder()
                    .header("Authorization", "Bearer " + tokenProvider.accessToken)
                    .build()
            )
        }
        .addInterceptor(loggingInterceptor)
        .authenticator(tokenProvider.refreshTokenAuthenticator)
        .build()
}
