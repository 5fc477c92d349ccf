/*
 * Builds the Retrofit instance for the integration API. It wires Gson, with a custom BusinessType
 * deserializer, to an OkHttp client that stamps each request with the session's bearer token. The
 * client logs request lines with that header redacted and hands rejected requests to the session's
 * refresh authenticator. Only retrofit is public; each call builds a fresh Gson, client and
 * Retrofit.
 */
package com.nordevio.integration_module.data.api

import com.nordevio.android.session.SessionManager
import com.nordevio.integration_module.data.api.model.IntegrationsResponse
import com.nordevio.integration_module.domain.model.BusinessTypeDeserializer
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object IntegrationApiFactory {

    private fun getLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
            // Keep the bearer token out of the logs
            redactHeader("Authorization")
        }
    }

    private fun getInterceptor(sessionManager: SessionManager): Interceptor {
        // The token is read from the session on every request, not when the client is built, so a
        // refreshed token is picked up without rebuilding the client.
        return Interceptor {
            val authenticationRequest = it.request().newBuilder()
                .addHeader("Authorization", "Bearer ${sessionManager.accessToken}")
                .build()
            it.proceed(authenticationRequest)
        }
    }

    private fun getOkHttpClient(sessionManager: SessionManager): OkHttpClient {
        // The auth interceptor is added before logging, so the logger sees the Authorization
        // header and needs the redaction above. When the server answers 401, OkHttp calls the
        // session's authenticator.
        return OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(getInterceptor(sessionManager))
            .addInterceptor(getLoggingInterceptor())
            .authenticator(sessionManager.provideRefreshTokenAuthenticator())
            .build()
    }

    fun retrofit(baseUrl: String, sessionManager: SessionManager): Retrofit {
        val gson = GsonBuilder()
            .apply {
                // Without this adapter, Gson would deserialize BusinessType reflectively instead
                // of through BusinessTypeDeserializer.
                registerTypeAdapter(
                    IntegrationsResponse.Integrations.Integration.NoShow.BusinessType::class.java,
                    BusinessTypeDeserializer()
                )
            }
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getOkHttpClient(sessionManager))
            .baseUrl(baseUrl)
            .build()
    }

}
