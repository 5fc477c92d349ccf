/*
 * Builds the Retrofit services that Hilt injects for sign-up, reset password, set password and
 * account migration. Each provider joins a base URL from Constants or flavour.Constants to an
 * OkHttpClient and a Gson converter, then asks Retrofit for an implementation of the interface. No
 * provider is scoped, so each injection builds a new Retrofit instance.
 */
package com.nordevio.container.di

import com.nordevio.container.Constants
import com.nordevio.container.data.api.AccountMigrationService
import com.nordevio.container.data.api.ResetPasswordApi
import com.nordevio.container.data.api.SetPasswordApi
import com.nordevio.container.data.api.SignUpApi
import com.nordevio.network.observer.di.AuthClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The sign-up, password and account-migration services of the log-in screens.
 */
@Module
@InstallIn(SingletonComponent::class)
object LoginModule {

    @Provides
    fun signupService(client: OkHttpClient): SignUpApi = Retrofit.Builder()
        .baseUrl(Constants.SIGNUP_BASE_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(SignUpApi::class.java)

    @Provides
    fun resetPasswordService(
        client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory
    ): ResetPasswordApi = Retrofit.Builder()
        .baseUrl(Constants.RESET_PASSWORD_BASE_URL)
        .client(client)
        .addConverterFactory(gsonConverterFactory)
        .build()
        .create(ResetPasswordApi::class.java)

    @Provides
    fun setPasswordService(
        @AuthClient client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory
    ): SetPasswordApi = Retrofit.Builder()
        .baseUrl(flavour.Constants.SCHEDULING_BASE_URL)
        .client(client)
        .addConverterFactory(gsonConverterFactory)
        .build()
        .create(SetPasswordApi::class.java)

    /**
     * newBuilder copies the injected client into a new builder, so the logging interceptor applies
     * to migration calls only and the shared client is left unchanged.
     */
    @Provides
    fun accountMigrationService(
        client: OkHttpClient,
        loggingInterceptor: HttpLoggingInterceptor,
        gsonConverterFactory: GsonConverterFactory
    ): AccountMigrationService = Retrofit.Builder()
        .baseUrl(flavour.Constants.SCHEDULING_BASE_URL)
        .client(client.newBuilder().addInterceptor(loggingInterceptor).build())
        .addConverterFactory(gsonConverterFactory)
        .build()
        .create(AccountMigrationService::class.java)
}
