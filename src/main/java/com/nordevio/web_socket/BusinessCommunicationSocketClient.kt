/*
 * Keeps a real-time messaging WebSocket open and routes its JSON messages to registered listeners
 * and an RTM update handler. Calling connect closes any old client and runs initialize, which
 * builds the session manager and subscription API, then opens a TLS socket. The socket callbacks
 * keep the shared connected flag in step with the link, and incoming text is parsed only while
 * that flag is true. A "server-connect" message triggers a background subscribe call with the
 * socket id, and most other types fan out to listeners and the RTM handler.
 */
package com.nordevio.web_socket

import android.content.Context
import android.util.Log
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.SessionSdk
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.socket.jdo.Message
import com.nordevio.androidcommons.socket.listener.SocketListener
import com.nordevio.web_socket.api.RetrofitBuilder
import com.nordevio.web_socket.api.SubscriptionApi
import com.nordevio.web_socket.utils.AccountAccess
import com.nordevio.web_socket.utils.Constants
import com.nordevio.web_socket.utils.OnRTMUpdate
import com.nordevio.web_socket.utils.captureMessageForWebSocket
import com.google.gson.Gson
import io.sentry.SentryLevel
import java.net.URI
import javax.net.SocketFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject

/**
 * Holds one socket client at a time, and the listeners set is read on each dispatched message.
 */
class BusinessCommunicationSocketClient(
    val context: Context,
    val userId: String,
    val accountId: String,
    val listeners: HashSet<SocketListener>,
): WebSocket {

    val TAG = javaClass.simpleName

    var webSocketClient: WebSocketClient? = null

    /**
     * Set true only in onOpen and false in onClose and onError; it gates both reconnects and
     * message handling.
     */
    private var isConnected: Boolean = false

    fun isConnected(): Boolean = isConnected

    private val gson: Gson = Gson()
    private val onRtmUpdate: OnRTMUpdate = AccountAccess(gson)
    /**
     * Assigned only in initialize, so reading it before any connect or initialize call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionManager: SessionManager
    private lateinit var subscriptionApi: SubscriptionApi

    override fun disconnect() {
        Log.d(TAG, "disconnect webSocketClient $webSocketClient")
        webSocketClient?.close()
        // Dropping the reference lets the next initialize replace the client rather than reuse a
        // closed one.
        webSocketClient = null
    }

    override fun connect(resetUserData: Boolean) {
        // An open connection is left alone, so repeated connect calls do not open duplicate
        // sockets.
        if (!isConnected) {
            webSocketClient?.close()
            initialize()
        }
    }

    override fun initialize() {
        sessionManager = SessionSdk.provideInstance(context.applicationContext,Constants.APP_MODE).provideSessionManager()
        // The API must exist before the socket opens, because the "server-connect" handler calls
        // it.
        subscriptionApi = RetrofitBuilder.getRetrofit( 
            Constants.business_communication_subscription_Api,
            sessionManager
        ).create(SubscriptionApi::class.java)

        var socket = URI("${Constants.RTM_URL}${Constants.business_communication_api_key}")

        webSocketClient = object : WebSocketClient(socket) {
            override fun onOpen(handshakedata: ServerHandshake?) {
                Log.d(TAG, "onOpen BC webSocketClient: $this")
                isConnected = true
                SentryHelper.addBreadcrumbWithCategory("BCSocket: Connect successfully")

            }

            override fun onMessage(message: String?) {
                // Messages arriving before onOpen or after a close or error are dropped.
                if (isConnected()) {
                    handleSocketResponse(message)
                }
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                Log.d(TAG, "onClose BC webSocketClient: $this, CODE: $code, REASON: $reason")
                isConnected = false
                if (reason != null) {
                    // An empty close reason is logged as a manual close before the connection was
                    // made.
                    SentryHelper.addBreadcrumbWithCategory("BCSocket: reason for close:${reason.ifEmpty { "Manually closed before connect" }}")
                }
                SentryHelper.addBreadcrumbWithCategory(
                    "BusinessCommunicationSocket - connection closed",
                    SentryLevel.INFO
                )
            }

            override fun onError(ex: Exception?) {
                Log.d(TAG, "onError BC webSocketClient $this, exception: $ex")
                isConnected = false
                ex?.message?.let { SentryHelper.addBreadcrumbWithCategory(it) }
                SentryHelper.addBreadcrumbWithCategory(
                    "BusinessCommunicationSocket - Socket connection failed",
                    SentryLevel.ERROR
                )
            }

        }
       // The socket factory is set before connect so the handshake uses it.
       val trustSocketFactory: SocketFactory = TLSSocketFactory()
        webSocketClient?.apply {
            setSocketFactory(trustSocketFactory)
            connect()
        }
    }

    override fun sendMessage(message: String, isRetry: Boolean) {
    }

    fun handleSocketResponse(message: String?) {
        if (message == null) return

        try {
            // Messages are ignored entirely while no user is logged in.
            if (SessionAppPreferences.isLogin().not()) return

            val jsonObject = JSONObject(message)
            val type = jsonObject.getString("type")

            if (!jsonObject.has("type"))return

            when (type) {
                "server-connect" -> {
                    val socketId = jsonObject.getJSONObject("data").getString("socketId")

                    // The subscribe request runs on the IO dispatcher so the socket's callback
                    // thread is not blocked, and its failures are reported rather than thrown.
                    GlobalScope.launch (Dispatchers.IO){
                        try {
                            val response = subscriptionApi.subscribeBusinessCommunication(socketId)
                            Log.e(TAG, "response    $response")
                        }catch (e: Exception){
                            SentryHelper.captureMessageForWebSocket("BusinessCommunicationSocket - Socket connection api failed","bc_socket",e)
                        }
                    }
                }
                "server-subscriptionresponse" -> {
                }
                else -> {
                    // Deserialize into a Message object
                    val messageObj: Message = gson.fromJson(message, Message::class.java)

                    // Notify listeners if applicable
                    if (listeners.isNotEmpty()) {
                        // A listener is notified when its requiredEvents holds either the
                        // top-level type or the nested data type; with type "x" and data type "y",
                        // a listener asking for "y" still receives it, and one with null
                        // requiredEvents never does.
                        for (listener in listeners) {
                            listener.requiredEvents?.let { events ->
                                if (events.contains(type) || events.contains(messageObj.data.type)) {
                                    listener.onMessageReceived(messageObj)
                                }
                            }
                        }
                    }

                    // Handle the RTM update callback
                    onRtmUpdate.onRTMUpdate(context, message)
                }
            }

        } catch (e: Exception) {
            // Any JSON or Gson failure, such as a missing key, is caught here so a bad message
            // cannot break the socket callback.
            SentryHelper.captureMessageForWebSocket("BusinessCommunicationSocket - Socket message parsing failed","bc_socket",e)
        }
    }
}
