/*
 * Builds the networking stack: one OkHttpClient with three application interceptors, a Retrofit
 * instance on that client, and a FileUploadService created from that Retrofit, all provided as
 * singletons. A request first passes the timeout interceptor, which applies timeouts chosen by
 * headers. It then passes the auth interceptor, which turns any exception into a response with
 * code 999, and finally the logging interceptor. Callers of the service therefore get failures as
 * responses rather than thrown exceptions.
 */
package com.nordevio.androidcommons.di

import com.nordevio.androidcommons.domain.FileUploadService
import com.nordevio.androidcommons.domain.UrlConstant
import dagger.Module
import dagger.Provides
import io.sentry.Sentry
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object ApiFactory {
    @JvmStatic
    @Provides
    @Singleton
    fun getAwv1RetroInstance(okHttpClientBuilder: OkHttpClient): Retrofit {
        // Every service created from this Retrofit shares the client below, with its timeout and
        // error handling; Gson converts the bodies.
        return Retrofit.Builder()
            .baseUrl(UrlConstant.awBaseUrlV1)
            .client(okHttpClientBuilder)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @JvmStatic
    @Provides
    @Singleton
    fun getClient(): OkHttpClient {
        // Interceptors run in the order they are added, so timeouts are set before the auth
        // interceptor proceeds, and logging sits innermost, seeing raw responses before the auth
        // interceptor inspects them.
        return OkHttpClient.Builder()
            .addInterceptor(getTimeoutInterceptor()).
            addInterceptor(getAuthInterceptor()).
            addInterceptor(getLoggingInterceptor()).build()
    }

    @JvmStatic
    private fun getLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // At level NONE this interceptor logs nothing; raising the level here turns on logging
            // for every call.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    // Per-request timeouts in seconds can be overridden through request headers.
    @JvmStatic
    private fun getTimeoutInterceptor(): Interceptor {
        return Interceptor { chain ->
            var connectTimeout = 10
            var readTimeout = 60
            var writeTimeout = 10
            val originalRequest = chain.request()
            val headerNameOne = "CONNECT_TIMEOUT"
            val headerNameTwo = "READ_TIMEOUT"
            val headerNameThree = "WRITE_TIMEOUT"
            originalRequest.header(headerNameOne)?.let { values ->
                values.toIntOrNull()?.let { intValue ->
                    connectTimeout = intValue
                }
            }
            originalRequest.header(headerNameTwo)?.let { values ->
                values.toIntOrNull()?.let { intValue ->
                    readTimeout = intValue
                }
            }
            originalRequest.header(headerNameThree)?.let { values ->
                values.toIntOrNull()?.let { intValue ->
                    writeTimeout = intValue
                }
            }
            // Each withXTimeout call returns a new chain, so the values apply to this call only
            // and leave the client's settings unchanged.
            chain.withConnectTimeout(connectTimeout, TimeUnit.SECONDS)
                .withReadTimeout(readTimeout, TimeUnit.SECONDS)
                .withWriteTimeout(writeTimeout, TimeUnit.SECONDS)
                .proceed(originalRequest)
        }
    }

    // Network failures are turned into a synthetic response with code 999.
    @JvmStatic
    private fun getAuthInterceptor(): Interceptor {
        return Interceptor { chain ->
            val newRequest = chain.request().newBuilder()
            try {
                val response = chain.proceed(newRequest.build())
                try {
                    // The whole body is read now and the result is discarded, so a failure partway
                    // through the body is caught here and becomes a 999 response; the response is
                    // closed before rethrowing.
                    getResponseString(response)
                } catch (e: Exception) {
                    response.close()
                    throw e
                }
                response
            } catch (e: Exception) {
                // The synthetic body is the exception's toString wrapped in literal braces, with
                // no media type.
                val messageText: String = handleNetworkException(e, newRequest)
                Response.Builder()
                    .request(newRequest.build())
                    .protocol(Protocol.HTTP_1_1)
                    .code(999)
                    .message(messageText)
                    .body(
                        "{$e}".toResponseBody(
                            null
                        )
                    )
                    .build()
            }
        }
    }

    private fun handleNetworkException(e: Exception, newRequest: Request.Builder): String {
        Sentry.captureException(Exception(e.localizedMessage + " Url: " + newRequest.build().url))
        e.printStackTrace()
        // SocketTimeoutException, UnknownHostException and ConnectionShutdownException all extend
        // IOException, so they must be tested before the IOException branch. Any other exception
        // yields its message, or the text "null" when it has none.
        return if (e is SocketTimeoutException) "Timeout - Please check your internet connection" else if (e is UnknownHostException) "Unable to make a connection. Please check your internet" else if (e is ConnectionShutdownException) "Connection shutdown. Please check your internet" else if (e is IOException) "Server is unreachable, please try again later." else if (e is IllegalStateException) {
            e.message
                .toString()
        } else e
            .message
            .toString()
    }

    @JvmStatic
    private fun getResponseString(response: Response): String? {
        // Requesting Long.MAX_VALUE bytes buffers the full body, and reading a clone leaves that
        // buffer intact for the caller.
        val source = response.body?.source()
        source?.request(Long.MAX_VALUE) // Buffer the entire body.
        val buffer = source?.buffer
        var charset: Charset? = Charset.forName("UTF-8")
        val messagesBody = response.body
        val contentType = messagesBody?.contentType()
        if (contentType != null) {
            // A charset declared in Content-Type wins over UTF-8.
            charset = contentType.charset(Charset.forName("UTF-8"))
        }
        return if (charset == null) "" else buffer?.clone()?.readString(charset)
    }

    @Provides
    @Singleton
    @JvmStatic
    fun provideFileServiceService(retrofit: Retrofit): FileUploadService {
        return retrofit.create(FileUploadService::class.java)
    }
}
