// Part of the app server stand-in (AppServer.kt): the realtime socket server that the app's sockets open
// (wss://rtmserver.messaging.example/connection?apiKey=...). stubs/appserver/hosts puts that host at another loopback
// address, as the HTTPS server holds 127.0.0.1 on the same port; it serves the same certificate. A socket that opens is
// sent its id ("server-connect"); the app subscribes that id to its account over REST (Routes.kt), and what the server
// finishes later for an account (a customer import) is pushed to the account's subscribed sockets of that kind.
package appserver

import com.google.gson.JsonObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import javax.net.ssl.SSLContext
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.DefaultSSLWebSocketServerFactory
import org.java_websocket.server.WebSocketServer

internal object Realtime {
    private const val HOST = "rtmserver.messaging.example"
    const val BUSINESS = "business"
    const val SCHEDULING = "scheduling"
    const val INTEGRATIONS = "integrations"
    private var server: WebSocketServer? = null
    private val sockets = ConcurrentHashMap<String, WebSocket>()
    /** Each subscribed socket's account and kind (the business, the scheduling or the integrations socket). */
    private val subscriptions = ConcurrentHashMap<String, Pair<String, String>>()

    /** Listens where the hosts file puts the realtime host; returns once it listens (or throws why it can't). */
    fun start(context: SSLContext, port: Int) {
        val started = CountDownLatch(1)
        var failure: Exception? = null
        server = object : WebSocketServer(InetSocketAddress(InetAddress.getByName(HOST), port)) {
            override fun onStart() = started.countDown()

            override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
                val id = UUID.randomUUID().toString()
                conn.setAttachment(id)
                sockets[id] = conn
                conn.send(obj("type" to "server-connect", "data" to obj("socketId" to id)).toString())
            }

            override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
                conn.getAttachment<String>()?.let { sockets.remove(it); subscriptions.remove(it) }
            }

            override fun onMessage(conn: WebSocket, message: String) = Unit

            override fun onError(conn: WebSocket?, ex: Exception) {
                if (conn == null) failure = ex.also { started.countDown() }
            }
        }.apply {
            isReuseAddr = true
            setWebSocketFactory(DefaultSSLWebSocketServerFactory(context))
            start()
        }
        started.await()
        failure?.let { stop(); throw it }
    }

    /** Closes the open sockets (the app's clients then try again, as they do offline). */
    fun stop() {
        server?.stop(1000)
        server = null
        sockets.clear()
        subscriptions.clear()
    }

    /** Subscribes an open socket to the account; false where no socket has that id. */
    fun subscribe(socketId: String, accountId: String, kind: String): Boolean =
        sockets.containsKey(socketId).also { if (it) subscriptions[socketId] = accountId to kind }

    fun push(accountId: String, kind: String, message: JsonObject) =
        subscriptions.filterValues { it == accountId to kind }.keys.forEach { sockets[it]?.send(message.toString()) }
}
