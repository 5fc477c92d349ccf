/*
 * Runs the authenticated OkHttp client from NetworkModule against a local JDK HttpServer that
 * accepts only one bearer token and records every Authorization header it receives. The token
 * provider reads the access token from SessionAppPreferences, and its authenticator counts
 * refreshes and stores "fresh" as the new token. setUp seeds "stale", so the first request is
 * rejected in every test. Each test sets the refresh token and the accepted token before starting
 * the server, and call() then makes one request whose final status code is returned.
 */
package com.nordevio.network.observer.di

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.nordevio.android.session.RefreshTokenAuthenticator
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.network.observer.AccessTokenProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import okhttp3.Authenticator
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkModuleTest {

    /**
     * Synchronized because the server's handler adds entries on its own thread while the test
     * thread reads the list.
     */
    private val seen = Collections.synchronizedList(mutableListOf<String?>())
    private lateinit var server: HttpServer
    /**
     * Incremented only inside the authenticator's refresh lambda, so it counts refresh attempts,
     * not requests.
     */
    private var refreshes = 0

    private val tokens = object : AccessTokenProvider {
        override val accessToken: String get() = SessionAppPreferences.accessToken
        override val refreshTokenAuthenticator: Authenticator = RefreshTokenAuthenticator {
            refreshes++
            SessionAppPreferences.accessToken = "fresh"
            "fresh"
        }
    }

    /** The server accepts only the given token. */
    private fun serve(accepted: String) {
        // Port 0 lets the system choose a free port, which call() reads back from server.address.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val auth = exchange.requestHeaders.getFirst("Authorization")
            seen += auth
            // A length of -1 sends the status with no response body, so only the status code
            // matters to the client.
            exchange.sendResponseHeaders(if (auth == "Bearer $accepted") 200 else 401, -1)
            exchange.close()
        }
        server.start()
    }

    private fun call(): Int {
        val client = NetworkModule.authClient(NetworkModule.defaultClient(), NetworkModule.loggingInterceptor(), tokens)
        val request = Request.Builder().url("http://localhost:${server.address.port}/x").build()
        // use closes the response after its code is read, so the connection is released.
        return client.newCall(request).execute().use { it.code }
    }

    @Before
    fun setUp() {
        SessionAppPreferences.init(RuntimeEnvironment.getApplication())
        SessionAppPreferences.accessToken = "stale"
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun aRejectedTokenIsRefreshedAndTheRequestRetried() {
        SessionAppPreferences.refreshToken = "refresh"
        serve(accepted = "fresh")
        assertEquals(200, call())
        assertEquals(listOf("Bearer stale", "Bearer fresh"), seen)
    }

    @Test
    fun refreshingStopsAtTheThirdRejection() {
        SessionAppPreferences.refreshToken = "refresh"
        serve(accepted = "never")
        assertEquals(401, call())
        // Trace: "stale" is rejected and a refresh follows, "fresh" is rejected and a second
        // refresh follows, and the third rejection is returned. That makes 3 requests and 2
        // refreshes.
        assertEquals(3, seen.size)
        assertEquals(2, refreshes)
    }

    @Test
    fun withoutARefreshTokenTheRejectionIsReturned() {
        // With an empty refresh token, the first 401 reaches the caller and the refresh lambda
        // never runs.
        SessionAppPreferences.refreshToken = ""
        serve(accepted = "fresh")
        assertEquals(401, call())
        assertEquals(listOf("Bearer stale"), seen)
        assertEquals(0, refreshes)
    }
}
