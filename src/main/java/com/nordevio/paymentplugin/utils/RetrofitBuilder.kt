/*
 * Builds a Retrofit client for a given base URL whose OkHttp stack stamps User-Agent, referer and
 * bearer Authorization headers on every call and passes authentication challenges to the session
 * manager's refresh-token authenticator. Exceptions thrown while a call proceeds are turned into a
 * 599 response by the header interceptor.
 */
package com.nordevio.paymentplugin.utils

import com.nordevio.android.session.SessionManager
import com.nordevio.paymentplugin.PaymentSdk

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitBuilder {

    fun getRetrofit(baseUrl: String, sessionManager: SessionManager): Retrofit {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        // The logging interceptor is added first, so if its level is raised it logs the request
        // before User-Agent, referer and Authorization are set, and it also logs the 599 response.
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(interceptor(sessionManager))
            .authenticator(sessionManager.provideRefreshTokenAuthenticator())
            .build()

        // Retrofit asks converters in the order they are registered, so String and primitive
        // bodies go through the scalars converter and all other types fall through to Gson.
        return Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).client(httpClient).build()
    }

    private fun interceptor(sessionManager: SessionManager) = Interceptor { chain ->
        val requestBuilder = chain.request().newBuilder()
        // A null SDK config gives an empty string here, so the header is still sent, just blank.
        val requestWithUserAgent = PaymentSdk.paymentApiConfig?.userAgent.orEmpty()
        requestBuilder.header(
            "User-Agent", requestWithUserAgent
        )
        val apiReferer = PaymentSdk.paymentApiConfig?.apiReferer.orEmpty()
        // The token is read on every request, and addHeader appends rather than replaces, unlike
        // the header calls above.
        val request = requestBuilder.header("referer", apiReferer)
            .addHeader("Authorization", "Bearer ${sessionManager.getAccessToken()}").build()

       // Because the exception becomes a Response, Retrofit callers get an unsuccessful Response
       // instead of a thrown error; a null exception message yields an empty message and body.
       return@Interceptor try {
            chain.proceed(request)
        } catch (e: Exception) {
            // On failure, return a synthetic response with code 599
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(599)
                .message(e.message.orEmpty()).body(e.message.orEmpty().toResponseBody()).build()
        }
    }
}
