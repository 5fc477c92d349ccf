/*
 * Builds a Retrofit client for a base URL. Its OkHttp calls carry the session's bearer token,
 * allow 60 seconds to connect and to read, log at BASIC level, and pass 401 answers to the
 * session's authenticator. The logging interceptor is added first, so it wraps the auth one and
 * also sees the synthetic 599 responses.
 */
package com.nordevio.eventplugin.commonUtil.util

import com.nordevio.android.session.SessionManager
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitBuilder {
    private fun getInterceptor(sessionManager: SessionManager): Interceptor {
        return Interceptor { chain ->
            val request = chain.request().newBuilder()
                .addHeader("Authorization", "Bearer ${sessionManager.getAccessToken()}").build()
            // Callers get an unsuccessful response whose body is the exception message, not an
            // exception.
            try {
                chain.proceed(request)
            } catch (e: Exception) {
                // A failed call is turned into a synthetic 599 response instead of throwing
                Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(599)
                    .message(e.message ?: "").body((e.message ?: "").toResponseBody(null)).build()
            }

        }
    }

    fun getRetrofit(baseUrl: String, sessionManager: SessionManager): Retrofit {
        // Level.BASIC logs only request and response lines, without headers or bodies.
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC


        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .addInterceptor(getInterceptor(sessionManager))
            .authenticator(sessionManager.provideRefreshTokenAuthenticator())
            .build()



        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }
}
