/*
 * Builds Retrofit instances for the contact module's API on top of one lazily created OkHttp
 * client with one-minute connect, write and read timeouts. Each call to retrofit derives a new
 * client from that base. It adds an error-wrapping interceptor, a bearer-token interceptor and a
 * logging interceptor, in that order, and attaches the session manager's refresh authenticator.
 * Responses are parsed with Gson, which has custom deserializers for two model types.
 */
package com.nordevio.contactmodule.data.api

import com.nordevio.android.session.SessionManager
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFields
import com.nordevio.contactmodule.domain.model.segments.events.response.CustomEvents
import com.nordevio.contactmodule.presentation.ui.segments.DataParser
import com.nordevio.contactmodule.presentation.ui.segments.LinkedCustomFieldsDeserializer
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES).build()
    }

    /**
     * This is the outermost interceptor because it is added first. It wraps everything downstream,
     * so a thrown exception such as a network failure reaches the caller as a synthetic response
     * with code 599, not as an exception.
     */
    private val internetInterceptor = Interceptor { chain ->
        val originalRequest: Request = chain.request()
        return@Interceptor try {
            val response: Response = chain.proceed(originalRequest)
            if (!response.isSuccessful) {
                makeCustomErrorResponse(response, originalRequest)
            } else response
        } catch (e: Exception) {
            Response.Builder()
                .request(originalRequest)
                .protocol(Protocol.HTTP_1_1)
                .code(599) // set custom status code
                .message("Contact Module api failed \nmessage ${e.message} Url: ${originalRequest.url}")
                .body(ResponseBody.create(null, e.message ?: ""))
                .build()
        }
    }

    private fun makeCustomErrorResponse(
        response: Response,
        originalRequest: Request
    ): Response {
        // Keeps the original code, protocol and body but not the headers, since a fresh builder is
        // used.
        return Response.Builder()
            .request(originalRequest)
            .protocol(response.protocol)
            .code(response.code)
            .message("Contact Module api failed url:${originalRequest.url} body: ${response.message}")
            .body(response.body)
            .build()
    }

    /**
     * Reads the access token anew on every request, so a token replaced by the authenticator is
     * used from then on.
     */
    private fun getTokenInterceptor(sessionManager: SessionManager): Interceptor = Interceptor { chain ->
        chain.proceed(
            chain.request().newBuilder()
                .addHeader("Authorization", "Bearer ${sessionManager.accessToken}")
                .build()
        )
    }

    private val loggingInterceptor: HttpLoggingInterceptor
        get() {
            val loggingInterceptor = HttpLoggingInterceptor()
            // Level NONE logs nothing, and a new interceptor is created on each access of this
            // property.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            return loggingInterceptor
        }

    private fun getOkHttpClient(sessionManager: SessionManager): OkHttpClient =
        httpClient.newBuilder()
            .addInterceptor(internetInterceptor)
            .addInterceptor(getTokenInterceptor(sessionManager))
            .addInterceptor(loggingInterceptor)
            .authenticator(sessionManager.provideRefreshTokenAuthenticator())
            .build()

    fun retrofit(
        baseUrl: String,
        sessionManager: SessionManager
    ): Retrofit {
        // Custom deserializers handle CustomEvents and LinkedCustomFields, and each call also
        // builds a new client.
        val gson = GsonBuilder()
            .registerTypeAdapter(CustomEvents::class.java, DataParser())
            .registerTypeAdapter(LinkedCustomFields::class.java, LinkedCustomFieldsDeserializer())

        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson.create()))
                .client(getOkHttpClient(sessionManager))
                .baseUrl(baseUrl)
                .build()
    }
}
