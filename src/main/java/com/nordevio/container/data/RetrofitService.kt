/*
 * Builds the Retrofit instance for the sign-up service: getInstance joins a Gson instance with a
 * custom LinkedCustomFields deserializer to a fresh OkHttp client from getClient, which signs
 * every request with the given hash. Clients are derived from one shared builder holding 30-second
 * timeouts, and all of them share the logging interceptor stored in the companion.
 */
package com.nordevio.container.data

import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFields
import com.nordevio.contactmodule.presentation.ui.segments.LinkedCustomFieldsDeserializer
import com.nordevio.container.Constants
import com.google.gson.GsonBuilder
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

interface RetrofitService {
    companion object {

        /**
         * Read each time a client is built, so replacing it affects only clients created after the
         * change.
         */
        var interceptor: HttpLoggingInterceptor =
            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
        private val okHttpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)

        private fun getClient(hashSignature: String): OkHttpClient {
            // Copy the shared builder so each client gets its own interceptors
            val clientBuilder = okHttpClientBuilder.build().newBuilder()
            clientBuilder.addInterceptor(interceptor)
            // Using header() replaces any existing value, so each outgoing request carries exactly
            // one signature, content type and user agent.
            clientBuilder.addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalRequest = chain.request()
                    val newRequest: Request = originalRequest.newBuilder()
                        .header("X-US-Mobile-Sign-Token", hashSignature)
                        .header("Content-Type", "application/json")
                        .header("User-agent", System.getProperty("http.agent") + "," + "com.braledor.android, App Version - " + "1")
                        .build()
                    return chain.proceed(newRequest)
                }
            })
            clientBuilder.readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
            val client = clientBuilder.build()
            return client
        }

        fun getInstance(hashSignature: String): Retrofit {
            // Built on every call; only LinkedCustomFields gets custom parsing, all other types
            // use default Gson mapping.
            val gson = GsonBuilder().registerTypeAdapter(LinkedCustomFields::class.java, LinkedCustomFieldsDeserializer()).create()
            return Retrofit.Builder()
                .baseUrl(Constants.SIGNUP_BASE_URL)
                .client(getClient(hashSignature))
                .addConverterFactory(ScalarsConverterFactory.create()) // To parse regular strings
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }


    }
}
