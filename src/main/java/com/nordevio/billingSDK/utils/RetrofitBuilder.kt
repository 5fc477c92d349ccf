/*
 * Builds Retrofit clients for a given base URL whose OkHttp stack logs each call, adds auth,
 * referer and account headers, and re-authenticates through the authenticator the session manager
 * provides. Header values are read from SessionManager and BillingPreference on every request, so
 * a new token or account applies to the next call without rebuilding the client.
 */
package com.nordevio.billingSDK.utils

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.enums.AppMode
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

    /**
     * Builds the interceptor that adds the auth, referer and account headers to every request.
     * A failing call is turned into a 599 response instead of an exception.
     */
    private fun interceptor(sessionManager: SessionManager): Interceptor {
        // Values are looked up per request; header() replaces any header of the same name, and a
        // null account id is sent as an empty accountpin.
        return Interceptor { chain ->
            val request = chain.request().newBuilder()
                .header("Authorization", "Bearer ${sessionManager.accessToken}")
                .header("Referer", getReferer())
                .header("accountpin", BillingPreference.accountId ?: "")
                .build()
            // Transport exceptions become a synthetic 599 response carrying the exception message,
            // so callers see a failed response instead of a thrown error.
            return@Interceptor try {
                chain.proceed(request)
            } catch (e: Exception) {
                Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(599)
                    .message(e.message ?: "")
                    .body((e.message ?: "").toResponseBody(null))
                    .build()
            }
        }
    }

    /**
     * This method will be used to build the retrofit object
     */
    fun getRetrofit(baseUrl: String, sessionManager: SessionManager): Retrofit {
        // BASIC logs only request and response lines, so header values such as the bearer token
        // stay out of the log.
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        // Logging is added first, so it wraps the header interceptor and also records synthesized
        // 599 responses.
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .addInterceptor(interceptor(sessionManager))
            .authenticator(sessionManager.provideRefreshTokenAuthenticator())
            .build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
    }

    private fun getReferer(): String {
        // Only a stored value equal to LIVE's ordinal selects the live host; any other value,
        // including an unset one, selects staging.
        return if (BillingPreference.appMode == AppMode.LIVE.ordinal) {
            "https://go.booking.example"
        } else {
            "https://go.staging.booking.example"
        }
    }
}
