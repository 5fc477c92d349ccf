/*
 * Drives a SocketClient's handling of incoming messages against a local HTTP server that stands in
 * for the subscription endpoint. Each test calls client() to start the server and wire Retrofit,
 * the subscription repository and the socket client to it, then feeds JSON messages through
 * receive as if they had come off the socket. The handler records the last request in posted, so a
 * test can check what a server-connect sent, or that nothing was sent. setUp must fill in the
 * session user and account first, because the subscribe body is built from them, and tearDown
 * stops the server.
 */
package com.nordevio.web_socket

import android.app.Application
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.web_socket.api.SubscriptionApi
import com.nordevio.web_socket.api.model.SocketMessage
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SchedulingSocketTest {

    /**
     * lateinit: every test has to call client before tearDown reads this, or tearDown throws.
     */
    private lateinit var server: HttpServer
    /**
     * Path and body of the last request the server saw; null means no request arrived.
     */
    private var posted: Pair<String, String>? = null

    /** The subscription endpoint answers with the given status and body. */
    private fun client(status: Int, body: String): SocketClient {
        // Port 0 lets the system pick a free port, which the base URL then reads back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // The context at "/" catches every path, so the test sees whatever path the API builds.
        server.createContext("/") { exchange ->
            posted = exchange.requestURI.path to exchange.requestBody.readBytes().decodeToString()
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
            exchange.close()
        }
        server.start()
        // Retrofit needs the trailing slash on the base URL; the socket id is appended after it,
        // giving "/subscribe/sock-9".
        val api = Retrofit.Builder().baseUrl("http://localhost:${server.address.port}/subscribe/")
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(SubscriptionApi::class.java)
        val repository = SchedulingSubscriptionRepository(api, SessionManager(AuthHelper(AppMode.STAGING, {})))
        return SocketClient("SchedulingSocket", "key", repository, Dispatchers.IO)
    }

    /**
     * Parses with the client's own gson and hands the result to handleMessage, the same entry
     * point a live frame would use.
     */
    private fun SocketClient.receive(json: String) = handleMessage(gson.fromJson(json, SocketMessage::class.java))

    @Before
    fun setUp() {
        SessionAppPreferences.init(RuntimeEnvironment.getApplication())
        SessionAppPreferences.userId = "user-1"
        SessionAppPreferences.accountId = "acct-1"
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun serverConnectSubscribesTheSocketForTheSessionUser() {
        val client = client(200, """{"success":true}""")
        client.receive("""{"type":"server-connect","data":{"socketId":"sock-9"}}""")
        // The `!!` holds only if receive returns after the request has reached the server.
        val (path, body) = posted!!
        assertEquals("/subscribe/sock-9", path)
        // Compared as an exact string, so field order and spacing matter; the two ids come from
        // setUp and the socket id comes from the message.
        assertEquals("""{"currentUserId":"user-1","merchantId":"acct-1","socketId":"sock-9","admin":true}""", body)
        assertTrue(client.shouldReconnect.get())
    }

    @Test
    fun anUnauthorizedSubscriptionStopsReconnecting() {
        val client = client(401, "{}")
        client.receive("""{"type":"server-connect","data":{"socketId":"sock-9"}}""")
        // A 401 from the subscription call turns reconnecting off, while the test above shows that
        // a 200 leaves it on.
        assertFalse(client.shouldReconnect.get())
    }

    @Test
    fun otherMessagesArePassedOnToCollectors() = runBlocking {
        val client = client(200, """{"success":true}""")
        // A staff member's add pushes these together; the collector, busy meanwhile, gets each of them.
        val collected = async(start = CoroutineStart.UNDISPATCHED) { client.messages.take(3).map { it.type to it.data.type }.toList() }
        listOf("role-sync", "staff-order-sync", "member-invitation").forEach {
            client.receive("""{"type":"appointment-update","channel":"acct-1","data":{"accountId":"acct-1","type":"$it"}}""")
        }
        // A timeout yields null, so the assert fails instead of hanging; cancel stops a collector
        // that is still waiting.
        val types = withTimeoutOrNull(5_000) { collected.await() }.also { collected.cancel() }
        assertEquals(listOf("role-sync", "staff-order-sync", "member-invitation").map { "appointment-update" to it }, types)
        // Only server-connect triggers the subscribe request, so nothing was posted here.
        assertEquals(null, posted)
    }
}
