/*
 * Builds Retrofit clients that all share one OkHttpClient. Its interceptors run in the order they
 * are added: a network failure becomes a synthetic 599 response, Google Maps API requests get
 * identity headers, and a logger set to log nothing runs last. On a 401 the authenticator retries
 * the request with a bearer token taken from ACCESS_TOKEN.
 */
package com.nordevio.location.data.api_factory

import com.nordevio.androidcommons.plugin.Token
import com.nordevio.location.util.LocationAppPreference
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {
    /**
     * This is a getter, so each read makes a new interceptor, but it is read only once, when
     * okHttpClient is built.
     */
    private val loggingInterceptor: HttpLoggingInterceptor
        get() {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.NONE
            return interceptor
        }

    /**
     * Each call creates a new Gson and Retrofit, but all of them use the same okHttpClient, so
     * timeouts, interceptors and the authenticator are shared.
     */
    fun retrofit(baseUrl: String): Retrofit {
        val gson = GsonBuilder().create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .build()
    }

    /**
     * This is added first, so its try also catches exceptions from the later interceptors and from
     * the network call. The caller then gets code 599 with the exception message as the body, or
     * an empty body when the message is null.
     */
    private val internetInterceptor = Interceptor { chain ->
        val newRequest = chain.request()
            .newBuilder()
            .build()
        try {
            chain.proceed(newRequest)
        } catch (e: Exception) {
            Response.Builder()
                .request(newRequest)
                .protocol(Protocol.HTTP_1_1)
                .code(599)
                .message(e.message ?: "")
                .body(e.message?.toResponseBody(null) ?: "".toResponseBody(null))
                .build()
        }
    }

    // Adds the app identity headers to Google Maps API calls
    private val placesInterceptor = Interceptor { chain ->

        try {
            // The match is a substring test on the full URL. A null preference value is sent as an
            // empty header value.
            if (chain.request().url.toString()
                    .contains("https://maps.googleapis.com/maps/api/")
            ) {
                chain.proceed(
                    chain.request()
                        .newBuilder()
                        .addHeader("X-Android-Package", LocationAppPreference.applicationId ?: "")
                        .addHeader("X-Android-Cert", LocationAppPreference.certificate ?: "")
                        .build()
                )
            } else {
                chain.proceed(chain.request())
            }
        } catch (e: Exception) {
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(599)
                .message(e.message ?: "")
                .body(e.message?.toResponseBody(null) ?: "".toResponseBody(null))
                .build()
        }
    }

    /**
     * Object properties are initialized top to bottom, so this must stay below the two interceptor
     * properties it reads.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(1, TimeUnit.MINUTES)
        .readTimeout(1, TimeUnit.MINUTES)
        .writeTimeout(1, TimeUnit.MINUTES)
        .addInterceptor(internetInterceptor)
        .addInterceptor(placesInterceptor)
        .addInterceptor(loggingInterceptor)
        .authenticator { _, response ->
            if (ACCESS_TOKEN.refreshToken().isEmpty()) {
                null
            } else {
                response.request
                    .newBuilder()
                    .header("Authorization", "Bearer ${ACCESS_TOKEN.refreshToken()}")
                    .build()
            }
        }.build()

    /**
     * This must be assigned before the first 401 arrives, or the authenticator throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ACCESS_TOKEN: Token
}
