/*
 * Builds Retrofit instances for the payment API. Each call assembles a fresh OkHttpClient whose
 * interceptor stamps requests with the configured User-Agent, the referer and the session's bearer
 * token, and whose authenticator comes from the same SessionManager. The isStripe flag picks one
 * of two interceptors. The Stripe interceptor also adds a business ID header and lets network
 * failures propagate, while the default one turns them into a synthetic response.
 */
package com.nordevio.paymentplugin.api

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.utils.SafeProxySelector
import com.nordevio.paymentplugin.PaymentSdk
import java.net.ProxySelector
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


    /**
     * A new OkHttpClient and Retrofit are built on every call, so callers should keep the returned
     * instance rather than rebuilding per request; connect and read timeouts are both two minutes.
     */
    fun getRetrofit(baseUrl: String, sessionManager: SessionManager, isStripe: Boolean = false): Retrofit {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // With NONE the logging interceptor passes traffic through without writing anything.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        // The bearer token is masked should the level be raised to log headers.
        httpLoggingInterceptor.redactHeader("Authorization")
        val client: OkHttpClient.Builder = OkHttpClient.Builder()
        client.connectTimeout(120, TimeUnit.SECONDS)
        client.readTimeout(120, TimeUnit.SECONDS)
        client.addInterceptor(httpLoggingInterceptor)
        if (isStripe) {
            client.addInterceptor(stripeApiInterceptor(sessionManager))
        } else {
            client.addInterceptor(interceptor(sessionManager))
        }
        val proxySelector = ProxySelector.getDefault()
        client.proxySelector(SafeProxySelector(proxySelector))
        // OkHttp consults this authenticator when a response comes back 401 to decide whether to
        // retry with new credentials.
        client.authenticator(sessionManager.provideRefreshTokenAuthenticator())

        val okhttpClientService: OkHttpClient = client.build()
        val builder: Retrofit.Builder = Retrofit.Builder()
        // Converters are tried in the order added: scalars claims String and primitive bodies
        // first, and Gson handles every other type.
        builder.baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
        builder.client(okhttpClientService)

        val retrofit: Retrofit = builder.build()
        return retrofit
    }

    private fun interceptor(sessionManager: SessionManager): Interceptor {
        return Interceptor { chain: Interceptor.Chain ->
            val paymentApiConfig = PaymentSdk.paymentApiConfig
            // The config and accessToken are read inside the lambda, so each request picks up
            // their current values rather than those at build time.
            val original = chain.request()
            val requestBuilder = original.newBuilder()
            // header() replaces any existing User-Agent or referer, whereas addHeader() appends
            // Authorization, so a request that already carries one ends up with two.
            requestBuilder.header("User-Agent", paymentApiConfig.userAgent)
            requestBuilder.header("referer", paymentApiConfig.apiReferer)
            requestBuilder.addHeader("Authorization", "Bearer ${sessionManager.accessToken}")
            val request = requestBuilder.build()

            // Any exception from the chain becomes a synthetic HTTP 599 response whose message and
            // body are the exception message, or empty if it is null, so callers get an
            // unsuccessful Response instead of a thrown error.
            return@Interceptor try {
                chain.proceed(request)
            } catch (e: Exception) {
                //WebService isn't online
                Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(599)
                    .message(e.message ?: "")
                    .body(
                        (e.message ?: "").toResponseBody(null)
                    )
                    .build()
            }
        }
    }

    private fun stripeApiInterceptor(sessionManager: SessionManager): Interceptor {
        return Interceptor { chain: Interceptor.Chain ->
            val paymentApiConfig = PaymentSdk.paymentApiConfig
            val brand = PaymentSdk.paymentConfiguration
            val original = chain.request()
            val requestBuilder = original.newBuilder()
            requestBuilder.header("User-Agent", paymentApiConfig.userAgent)
            requestBuilder.header("referer", paymentApiConfig.apiReferer)
            requestBuilder.addHeader("Authorization", "Bearer ${sessionManager.accessToken}")
            // Unlike the default interceptor there is no catch here, so network exceptions reach
            // the caller; the business ID comes from stripeBrandId.
            requestBuilder.addHeader(
                "X-Business-ID",
                brand.stripeBrandId
            )
            chain.proceed(requestBuilder.build())
        }
    }

}
