/*
 * Builds Retrofit clients that send Gson-converted requests through an OkHttp client tied to a
 * SessionManager. Every request gets a bearer token header, and authentication challenges go to
 * the session's refresh-token authenticator. Each call to retrofit builds a new OkHttpClient.
 */
package com.nordevio.workinghours_module

import com.nordevio.android.session.SessionManager
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {
    private fun getInterceptor(sessionManager: SessionManager): Interceptor {
        return Interceptor { chain ->
            val builder = chain.request().newBuilder()
            // The token is read from the session on each request, so later requests pick up a
            // token that has changed.
            builder.addHeader("Authorization", "Bearer ${sessionManager.accessToken}")
            return@Interceptor chain.proceed(builder.build())
        }
    }

    /**
     * Getting the ok http client
     */
    private fun getOkHttpClient(sessionManager: SessionManager): OkHttpClient {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // With level NONE the logging interceptor stays in the chain but logs nothing.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        // The connect and read timeouts are both two minutes; the write timeout is 15 seconds.
        return OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES).readTimeout(120, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(getInterceptor(sessionManager)).addInterceptor(httpLoggingInterceptor).authenticator(sessionManager.provideRefreshTokenAuthenticator())
                .build()
    }

    /**
     * Getting the Retrofit builder.
     */
    fun retrofit(baseUrl: String, sessionManager: SessionManager): Retrofit {
        return Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).client(getOkHttpClient(sessionManager)).baseUrl(baseUrl).build()
    }
}
