/*
 * Keeps one WebSocket connection to the scheduling real-time endpoint and routes its messages.
 * initialize builds a WebSocketClient whose callbacks set isConnected and post true or false to
 * schedulingConnectedObserver, then starts the connection through TLSSocketFactory. A
 * server-connect message makes the client send its socket id, with the account and user ids, to
 * subscriptionApi. Every other type except server-subscriptionresponse is parsed into Message and
 * given to each listener whose getRequiredEvents contains that type. connect builds a new client
 * only when not connected, and disconnect closes the client and drops it.
 */
package com.nordevio.web_socket

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.socket.jdo.Message
import com.nordevio.androidcommons.socket.listener.SocketListener
import com.nordevio.web_socket.api.RetrofitBuilder
import com.nordevio.web_socket.api.SubscriptionApi
import com.nordevio.web_socket.utils.Constants
import com.nordevio.web_socket.utils.captureMessageForWebSocket
import com.google.gson.Gson
import io.sentry.SentryLevel
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONException
import org.json.JSONObject

/**
 * Socket client for SCHEDULING service
 */
class SchedulingSocketClient(
    val sessionManager: SessionManager,
    val listeners: HashSet<SocketListener>
) : WebSocket {
    val TAG = this.javaClass.simpleName
    var webSocketClient: WebSocketClient? = null
    var gson = Gson()
    /**
     * Observers get true after onOpen and false after onClose, onError or disconnect; postValue is
     * used because socket callbacks do not arrive on the main thread.
     */
    val schedulingConnectedObserver = MutableLiveData<Boolean>()
    var isConnected = false
    /**
     * Built once per instance from the constructor's session manager, so every subscription call
     * uses that session.
     */
    private val subscriptionApi = RetrofitBuilder.getRetrofit(
        Constants.scheduling_engine_subscription_Api,
        sessionManager
    ).create(
        SubscriptionApi::class.java
    )

    private fun getUserId() = sessionManager.userId()
    private fun getAccountId() = sessionManager.accountId()

    override fun initialize() {
        // The endpoint is the RTM base URL with the scheduling key appended by plain string
        // joining.
        val uri = URI(Constants.RTM_URL + Constants.scheduling_api_key)

        webSocketClient = object : WebSocketClient(uri) {
            override fun onOpen(handshakedata: ServerHandshake?) {
                Log.d(TAG, "onOpen SC webSocketClient: $this")
                this@SchedulingSocketClient.isConnected = true
                schedulingConnectedObserver.postValue(true)
                SentryHelper.addBreadcrumbWithCategory("SCSocket: Connect successfully")
            }

            override fun onMessage(message: String?) {
                // Incoming text reaches handleSocketResponse only while the connection is marked
                // as open.
                if (isConnected) {
                    handleSocketResponse(message)
                }
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                isConnected = false
                Log.d(
                    TAG, "onClose SC webSocketClient: $this" +
                            ", CODE: $code, REASON: $reason"
                )

                schedulingConnectedObserver.postValue(false)

                reason?.let { reason ->
                    SentryHelper.addBreadcrumbWithCategory(
                        "SCSocket: reason for close:" +
                                (reason.takeIf { it.isNotEmpty() } ?: "Manually closed before connect")
                    )
                }

                SentryHelper.addBreadcrumbWithCategory(
                    "SchedulingSocket - connection closed",
                    SentryLevel.INFO
                )
            }

            override fun onError(exception: Exception?) {
                Log.d(TAG, "onError SC webSocketClient $this, exception $exception")
                exception?.printStackTrace()
                isConnected = false

                schedulingConnectedObserver.postValue(false)
                exception?.message?.let { message ->
                    SentryHelper.addBreadcrumbWithCategory(message)
                }
                SentryHelper.addBreadcrumbWithCategory(
                    "SchedulingSocket - Socket connection failed",
                    SentryLevel.ERROR
                )
            }
        }
        // The socket factory has to be set before connect, which opens the socket on a background
        // thread and returns at once.
        webSocketClient?.apply {
            setSocketFactory(TLSSocketFactory())
            connect()
        }
    }

    override fun disconnect() {
        Log.d(TAG, "disconnect webSocketClient $webSocketClient")
        webSocketClient?.apply {
            close()
        }
        // With the reference cleared, a later connect skips close and goes straight to initialize
        // for a new client.
        webSocketClient = null
        schedulingConnectedObserver.postValue(false)
    }

    override fun connect(resetUserData: Boolean) {
        // Nothing happens while connected; otherwise any old client is closed first so two sockets
        // don't stay open, then initialize creates and connects a fresh one.
        if (!isConnected) {
            webSocketClient?.apply {
                close()
            }
            initialize()
        }
    }

    override fun sendMessage(message: String, isRetry: Boolean) {
    }

    fun handleSocketResponse(message: String?) {
        message ?: return
        try {
            // Messages are dropped unless isLogin() returns true, so no subscription request or
            // listener call happens after logout.
            if (SessionAppPreferences.isLogin()) {
                val jsonObject = JSONObject(message)
                val type = jsonObject.getString("type")

                if (!jsonObject.has("type")) return

                // server-connect carries data.socketId, which the subscription request below
                // registers for this account and user.
                if (type == "server-connect") {
                    val socketId = jsonObject.getJSONObject("data").getString("socketId")

                    val map = HashMap<String, Any>()
                    map["merchantId"] = getAccountId()
                    map["currentUserId"] = getUserId()
                    // admin is sent as the string "true", not as a Boolean.
                    map["admin"] = "true"
                    // The request runs on Dispatchers.IO in GlobalScope, so it outlives this
                    // client, and its failures go only to Sentry.
                    GlobalScope.launch(Dispatchers.IO) {
                        try {
                            val schedulingSubscriptionApi =
                                subscriptionApi.subscribeSchedulingService(socketId, map)
                            Log.e(TAG, "response    $schedulingSubscriptionApi")
                        } catch (e: Exception) {
                            SentryHelper.captureMessageForWebSocket(
                                "SchedulingSocket - Socket connection api failed",
                                "scheduling_socket",
                                e
                            )
                        }
                    }
                } else if (type != "server-subscriptionresponse") {
                    if (listeners.size > 0) {
                        for (listener in listeners) {
                            val requiredEvents = listener.getRequiredEvents()

                            // A null event list fails the == true check. For example, type "x"
                            // reaches only listeners whose list contains "x".
                            if (requiredEvents?.contains(type) == true) {
                                // Gson parses the whole raw message again for each matching
                                // listener, so each one gets its own Message object.
                                listener.onMessageReceived(gson.fromJson(message, Message::class.java))
                            }
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // Bad JSON or a missing type, data or socketId field throws JSONException, which is
            // reported here instead of escaping to the socket thread.
            e.message?.let { message ->
                SentryHelper.addBreadcrumbWithCategory(message)
            }
            SentryHelper.captureMessageForWebSocket(
                "SchedulingSocket - Socket message parsing failed",
                "scheduling_socket",
                e
            )
        }
    }
}
