/*
 * Builds a Retrofit client that parses bodies with Gson over an OkHttp client. The client logs
 * each call at basic level with the Authorization header redacted, then adds bearer token and
 * device id headers, plus an optional type header. On a 401 response, OkHttp hands control to the
 * session manager's authenticator.
 */
package com.nordevio.schedulingengine.externalcalendar

import com.nordevio.android.session.SessionManager
import com.nordevio.schedulingengine.api.SafeProxySelector
import java.net.ProxySelector
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitBuilder {
    /**
     * The token is read inside the lambda, so each request carries whatever the session manager
     * holds at that moment, not a value fixed when the client was built.
     */
    private fun getInterceptor(deviceId: String, addType: Boolean = false, sessionManager: SessionManager): Interceptor {
        return Interceptor { chain ->
            val original = chain.request()
            val requestBuilder = original.newBuilder()
            requestBuilder.addHeader("Authorization", "Bearer ${sessionManager.getAccessToken()}")
            requestBuilder.addHeader("x-deviceId", deviceId)
            if (addType) {
                requestBuilder.addHeader("type", "internal")
            }
            chain.proceed(requestBuilder.build())
        }
    }

    fun getRetrofit(baseurl: String, deviceId: String, addType: Boolean = false, sessionManager: SessionManager): Retrofit {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        // Keep the bearer token out of the logs
        interceptor.redactHeader("Authorization")
        // Interceptors run in the order added, so the logger sees each request before the auth
        // headers are attached. Connect and read each allow up to 120 seconds.
        val client = OkHttpClient.Builder()
            .connectTimeout(120L, TimeUnit.SECONDS)
            .readTimeout(120L, TimeUnit.SECONDS)
            .proxySelector(SafeProxySelector(ProxySelector.getDefault()))
            .addInterceptor(interceptor)
            .addInterceptor(getInterceptor(deviceId, addType, sessionManager))
            .authenticator(sessionManager.provideRefreshTokenAuthenticator())
            .build()
        return Retrofit.Builder().baseUrl(baseurl).addConverterFactory(GsonConverterFactory.create())
            .client(client).build()
    }
}
