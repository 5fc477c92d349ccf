/*
 * Builds Retrofit clients whose OkHttp client logs each call at basic level, adds a bearer token
 * from the SessionManager to every request, and passes authentication challenges to the session's
 * refresh-token authenticator. Calls that fail inside the chain come back as a response with code
 * 599 instead of an exception.
 */
package com.nordevio.web_socket.api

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

class RetrofitBuilder {

    companion object {

        private fun getBaseUrl(): String {
            return "https://rtm.scheduling.example/api/v1/rtm/subscribe/"
        }

        private fun getInterceptor(sessionManager: SessionManager): Interceptor {
            // The token is read again for each request, so a token renewed by the authenticator is
            // used on the next call.
            return Interceptor { chain ->
                val request = chain.request()
                    .newBuilder()
                    .addHeader(
                        "Authorization", "Bearer " + sessionManager.getAccessToken()
                    )
                    .build()
                // Retrofit treats the 599 as an unsuccessful response. Its message is the
                // exception's text, or "TimeOutException" when that is null, and its body is the
                // text of Unit.toString().
                try {
                    return@Interceptor chain.proceed(request)
                } catch (e: Exception) {
                    // Turn a failed call into a synthetic 599 response instead of throwing
                    return@Interceptor Response.Builder()
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .code(599)
                        .message(e.message ?: "TimeOutException")
                        .body(Unit.toString().toResponseBody(null))
                        .build().also { e.printStackTrace() }
                }
            }
        }

        /**
         * Retrofit requires baseUrl to end with "/". Connect, write and read each time out after
         * 120 seconds.
         */
        fun getRetrofit(baseUrl: String, sessionManager: SessionManager): Retrofit {
            val level = HttpLoggingInterceptor.Level.BASIC
            val logging = HttpLoggingInterceptor()
            logging.level = level

            // Logging is added before the header interceptor, so the log is written before the
            // Authorization header is set.
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(getInterceptor(sessionManager))
                .authenticator(sessionManager.provideRefreshTokenAuthenticator())

            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build()
        }
    }

}
