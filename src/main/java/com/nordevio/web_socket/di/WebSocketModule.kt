/*
 * Builds the network graph for three sockets: one singleton OkHttp client that adds a bearer token
 * and refreshes it through the session, a shared Retrofit builder on top of it, and a socket
 * object for each qualifier. Each socket provider points the builder at its own base URL and
 * creates a SubscriptionApi. It wraps that API in a subscription repository with the
 * SessionManager and passes the repository to a socket that runs on a single-coroutine view of the
 * IO dispatcher.
 */
package com.nordevio.web_socket.di

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.di.IoDispatcher
import com.nordevio.web_socket.BusinessSocketRepository
import com.nordevio.web_socket.ISubscriptionRepository
import com.nordevio.web_socket.IntegrationWebSocket
import com.nordevio.web_socket.SchedulingSubscriptionRepository
import com.nordevio.web_socket.SocketClient
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.SubscriptionApi
import com.nordevio.web_socket.api.di.BusinessCommunicationSocket
import com.nordevio.web_socket.api.di.IntegrationSocket
import com.nordevio.web_socket.api.di.SchedulingSocket
import com.nordevio.web_socket.data.SocketSubscriptionRepository
import com.nordevio.web_socket.utils.Constants
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object WebSocketModule {
    @Provides
    @Singleton
    @Named("WebSocketClient")
    fun okHttpClient(
        sessionManager: SessionManager
    ): OkHttpClient {
        // OkHttp calls this authenticator when a response comes back 401, so the session can
        // refresh the token and the request is retried.
        val refreshTokenAuthenticator: Authenticator = sessionManager.provideRefreshTokenAuthenticator()

        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // With level NONE the interceptor stays in the chain but logs nothing.
            level = HttpLoggingInterceptor.Level.NONE
        }

        // Each of the three timeouts is 60 seconds on its own, not a total for the whole call.
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(authInterceptor(sessionManager))
            .authenticator(refreshTokenAuthenticator)
            .build()
    }

    /**
     * The token is read on every request, not when the client is built, so later calls pick up a
     * token that the authenticator has refreshed.
     */
    private fun authInterceptor(sessionManager: SessionManager): Interceptor =
        Interceptor { chain ->
            val newRequest = chain.request().newBuilder().apply {
                addHeader("Authorization", "Bearer ${sessionManager.getAccessToken()}")
            }.build()
            chain.proceed(newRequest)
        }

    @Provides
    @Singleton
    fun retrofitBuilder(
        @Named("WebSocketClient") client: OkHttpClient
    ): Retrofit.Builder {
        // The builder is returned unbuilt so each socket provider can set its own base URL before
        // it calls build.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
    }

    @SchedulingSocket
    @Provides
    @Singleton
    fun schedulingSocketClient(
        retrofitBuilder: Retrofit.Builder,
        sessionManager: SessionManager,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): CoroutineWebSocket {
        // The singleton builder is mutable and shared, so baseUrl changes it for every provider;
        // setting it just before build() keeps each API on the URL given here.
        val okHttpClient = retrofitBuilder
            .baseUrl(Constants.scheduling_engine_subscription_Api).build()
            .create(SubscriptionApi::class.java)
        val subscriptionRepository: ISubscriptionRepository =
            SchedulingSubscriptionRepository(okHttpClient, sessionManager)
        // limitedParallelism(1) runs at most one of this socket's coroutines at a time on IO
        // threads, so its work runs in order without a dedicated thread.
        return SocketClient(
            "SchedulingSocket",
            // this build's own socket app ids, in a form that a URI's query takes (java.net.URI refused the
            // placeholders that stood here); no socket server is reached
            "local-scheduling-socket-app",
            subscriptionRepository,
            ioDispatcher.limitedParallelism(1)
        )
    }

    @BusinessCommunicationSocket
    @Provides
    @Singleton
    fun businessSocketSocketClient(
        retrofitBuilder: Retrofit.Builder,
        sessionManager: SessionManager,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): CoroutineWebSocket {
        // Same steps as the scheduling socket, with the business communication URL and
        // BusinessSocketRepository.
        val okHttpClient = retrofitBuilder
            .baseUrl(Constants.business_communication_subscription_Api).build()
            .create(SubscriptionApi::class.java)
        val subscriptionRepository: ISubscriptionRepository =
            BusinessSocketRepository(okHttpClient, sessionManager)
        return SocketClient(
            "BusinessCommunicationSocket",
            "local-business-communication-socket-app",
            subscriptionRepository,
            ioDispatcher.limitedParallelism(1)
        )
    }

    @IntegrationSocket
    @Provides
    @Singleton
    fun integrationSocketClient(
        retrofitBuilder: Retrofit.Builder,
        sessionManager: SessionManager,
        @IntegrationSocket baseUrl: String,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): CoroutineWebSocket {
        // The base URL here is injected under the IntegrationSocket qualifier and is not read from
        // Constants.
        val okHttpClient = retrofitBuilder
            .baseUrl(baseUrl).build()
            .create(SubscriptionApi::class.java)
        val subscriptionRepository: SocketSubscriptionRepository =
            SocketSubscriptionRepository(okHttpClient, sessionManager)
        return IntegrationWebSocket(subscriptionRepository, ioDispatcher.limitedParallelism(1))
    }


}
