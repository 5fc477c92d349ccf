/*
 * Keeps one chat socket, opens it with the last known socket id in its URL, and turns each
 * incoming JSON frame into preference updates, a subscribe HTTP call or local broadcasts. Control
 * enters through connect, which calls initializeWebSocket to close any earlier client and build a
 * new TLS client. That client's callbacks feed handleSocketResponse, which branches on the
 * top-level type and, for chat frames, passes data.type to handleChatType. The socket id moves
 * through ChatSupportPreferences: the server-connect frame stores it, and subscribeTask posts it
 * and records it as lastSocketID on HTTP 200, ready for the next connect URL.
 */
package com.nordevio.chat_support_sdk.websocket

import com.nordevio.web_socket.TLSSocketFactory
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.nordevio.chat_support_sdk.ChatSupportPreferences
import com.nordevio.chat_support_sdk.constants.ApiConstants
import com.nordevio.chat_support_sdk.database.ChatDatabase
import com.nordevio.chat_support_sdk.helper.ApiHelper
import com.nordevio.chat_support_sdk.helper.Logger
import com.nordevio.chat_support_sdk.helper.PayLoadConstructor
import com.nordevio.chat_support_sdk.helper.SupportPreferenceHelper

import java.net.URI
import java.net.URISyntaxException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.java_websocket.client.WebSocketClient
import org.java_websocket.exceptions.WebsocketNotConnectedException
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ChatWebSocketClient(private val mContext: Context) : ChatWebSocket {
    internal var TAG = "ChatWebSocketClient"
    /**
     * Runs the subscribe HTTP request on the IO dispatcher, so the socket callback that triggered
     * it does not wait for the network.
     */
    private val mCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Replaced on every initializeWebSocket call. Callbacks compare themselves against this field,
     * so a client that has been superseded cannot change mIsConnected. It stays unset until the
     * first connect, which is why sendMessage and disconnect check isInitialized.
     */
    lateinit var mWebSocketClient: WebSocketClient
    private val mSupportPreferenceHelper: SupportPreferenceHelper = SupportPreferenceHelper(mContext)
    private val mPreferences = mSupportPreferenceHelper.getSharedPreference()
    /**
     * Copy of lastSocketID taken when the socket is built. An empty value means there was no
     * earlier socket, and handleSocketResponse then stores the first server-connect id as
     * lastSocketID straight away.
     */
    private lateinit var mLastSocketID: String
    /**
     * Volatile because socket callbacks write it and connect reads it from the caller's thread.
     */
    @Volatile
    var mIsConnected = false

    override fun sendMessage(pMessage: String, isVisitorMessage: Boolean) {
        // The trim drops every character up to and including space, control characters among them.
        // A payload such as "  \n" therefore counts as empty and nothing is sent.
        if (!pMessage.trim { it <= ' ' }.equals("") && ::mWebSocketClient.isInitialized) {
            Logger.info(TAG, "The sending Message is : $pMessage")
            try {
                // Stored before the send is attempted, so the payload is still recorded if send
                // throws.
                ChatSupportPreferences.unsendMessage = pMessage
                mWebSocketClient.send(pMessage)
                // The local visitor_message echo goes out only if send returned without throwing.
                // It carries exactly the string that was sent.
                if (isVisitorMessage) {

                    val visitorIntent = Intent()
                    visitorIntent.putExtra("chat_message", pMessage)
                    visitorIntent.action = "visitor_message"
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(visitorIntent)
                }
            } catch (e: WebsocketNotConnectedException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.fillInStackTrace()
            }

        }
    }

    override fun disconnect() {
        // Closes the socket whether it is open or still handshaking.
        if (::mWebSocketClient.isInitialized && mWebSocketClient != null) {
            try {
                // The closing handshake is asynchronous. This client's onClose clears mIsConnected
                // only while it is still the current client.
                mWebSocketClient.close()
                Logger.info(TAG, "On disconnect")
            } catch (e: WebsocketNotConnectedException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    @Throws(KeyManagementException::class)
    override fun connect() {
        // The flag turns true only in onOpen, so a call during the handshake closes the first
        // client and builds a second one.
        if (!mIsConnected) {
            initializeWebSocket()
        }
    }

    @Throws(KeyManagementException::class)
    override fun initializeWebSocket() {
        try {

            // The !! throws NullPointerException if lastSocketID is null. Only the two exceptions
            // caught below are handled here, so that one reaches the caller.
            mLastSocketID = ChatSupportPreferences.lastSocketID!!
            val uri: URI
            // With no earlier id, the literal "false" is appended to the base URL. Otherwise the
            // id is appended, e.g. "abc" gives WEB_SOCKET_BASE_URL + "abc".
            if (mLastSocketID == "") {
                uri = URI(ApiConstants.WEB_SOCKET_BASE_URL + "false")
            } else {
                uri = URI(ApiConstants.WEB_SOCKET_BASE_URL + mLastSocketID)
            }

            Logger.debug(TAG, "Socket URL $uri")

            // Closes the earlier client while the field still points at it. Its onClose arrives
            // after the field is reassigned, fails the identity check and leaves mIsConnected
            // untouched.
            disconnect()

            mWebSocketClient = object : WebSocketClient(uri) {
                override fun onOpen(handshakedata: ServerHandshake?) {
                    Logger.info(TAG, "Socket is Connected: $handshakedata")
                    // The identity check keeps a callback from an old client from marking the new,
                    // still-handshaking client as connected.
                    if (this === mWebSocketClient) mIsConnected = true
                }

                override fun onClose(code: Int, reason: String?, remote: Boolean) {
                    Logger.info(TAG, "On Close")
                    if (this === mWebSocketClient) mIsConnected = false
                }

                override fun onMessage(message: String?) {
                    Logger.info(TAG, "On Message : $message")
                    // The !! throws if the library passes null. Malformed JSON is caught inside
                    // handleSocketResponse instead.
                    handleSocketResponse(message!!)
                }

                override fun onError(ex: Exception?) {
                    Logger.info(TAG, "On Error $ex")
                    if (this === mWebSocketClient) mIsConnected = false
                }
            }

            // The TLS socket factory has to be set before connect(). connect() returns before the
            // handshake ends, and the outcome arrives through onOpen or onError.
            mWebSocketClient.setSocketFactory(TLSSocketFactory())
            mWebSocketClient.connect()
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

    }

    /**
     * Parses each frame as a JSON object and branches on its type field. If the text is not JSON,
     * has no type, or lacks a nested key read in a branch (including inside handleChatType), a
     * JSONException is raised, logged, and the frame is dropped. Types that are not listed have no
     * effect.
     */
    fun handleSocketResponse(pMessage: String) {
        var dataObject: JSONObject
        try {
            dataObject = JSONObject(pMessage)
            val messageType = dataObject.getString("type")
            Logger.info(TAG, "Socket Message Type : $messageType")

            when (messageType) {
                // Example: {"type":"server-connect","data":{"socketId":"s1"}} sets socketID to s1.
                // If the client opened with no earlier id, lastSocketID also becomes s1 at once;
                // otherwise it changes only after subscribeTask gets a 200.
                WebSocketConstants.TYPE_SERVER_CONNECT -> {
                    val socketID = dataObject.getJSONObject("data").getString("socketId")
                    Logger.info(TAG, "Socket ID : $socketID")
                    ChatSupportPreferences.socketID = socketID
                    if (mLastSocketID == "") {
                        ChatSupportPreferences.lastSocketID = socketID
                    }
                    subscribeTask(socketID)
                }

                // The server acknowledged a send, so the stored unsent message is removed.
                WebSocketConstants.TYPE_SERVER_ACK -> {
                    Logger.info(TAG, "-------------- SERVER_ACK --------------- ")
                    mSupportPreferenceHelper.removePreference(SupportPreferenceHelper.UNSEND_MESSAGE)
                }

                // Chat frames carry a second type inside data, which handleChatType reads.
                WebSocketConstants.CHAT_MESSAGE -> {
                    handleChatType(dataObject)
                }

                WebSocketConstants.ROUTING_INTERACTION_ENDED -> if (messageType == WebSocketConstants.ROUTING_INTERACTION_ENDED) {

                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Branches on data.type of a chat frame. It throws JSONException when data or data.type is
     * missing, and handleSocketResponse catches it. Types not listed here, such as CHAT_UNASSIGN,
     * are ignored.
     */
    @Throws(JSONException::class)
    fun handleChatType(pMessageJson: JSONObject) {
        val messageType = pMessageJson.getJSONObject("data").getString("type")
        Logger.info(TAG, "Chat Type $messageType")
        Logger.info("handleChatType", pMessageJson.toString())

        when (messageType) {
            // The message flags are flipped before channelName and interactionId are read. A frame
            // missing either key therefore changes the flags but leaves the stored channel and
            // interaction id as they were.
            WebSocketConstants.ROUTING_CHAT_RESPONSE -> {
                Logger.info(TAG, "ROUTING_CHAT_RESPONSE : $pMessageJson")
                ChatSupportPreferences.isFirstMessage = false
                ChatSupportPreferences.isSecondMessage = true
                val channelName =
                    pMessageJson.getJSONObject("data").getString("channelName")
                val interactionId =
                    pMessageJson.getJSONObject("data").getString("interactionId")
                ChatSupportPreferences.agentChannelName = channelName
                ChatSupportPreferences.interactionID = interactionId
            }

            // Passes the whole frame, not only data, to the UI as an agent_message.
            WebSocketConstants.CHAT -> {
                val chatIntent = Intent()
                chatIntent.putExtra("chat_message", pMessageJson.toString())
                chatIntent.action = "agent_message"
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(chatIntent)
            }

            // Only the data object is handed on; the frame wrapper is dropped.
            WebSocketConstants.CONVERSATION_CLOSED -> {
                Logger.info(TAG, "--------------    CONVERSATION_CLOSED --------------- ")
                val dataString =
                    pMessageJson.getJSONObject("data").toString()
                handleConversationClosed(dataString)
            }

            // Logged only: no flags are reset and nothing is broadcast.
            WebSocketConstants.OVERFLOW_CHAT_CLOSED -> Logger.info(
                TAG,
                "--------------    OVERFLOW_CHAT_CLOSED --------------- "
            )

            // Start and stop both use the handle_typing action and differ only in the boolean
            // chat_typing extra.
            WebSocketConstants.TYPING_START -> {
                Logger.info(TAG, "--------------    TYPING_START --------------- ")
                val typingIntent = Intent()
                typingIntent.putExtra("chat_typing", true)
                typingIntent.action = "handle_typing"
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(typingIntent)
            }

            // The broadcast action is STAFF_JOINED_CONVERSATION even though the frame type is
            // AGENT_ASSIGNED. A STAFF_JOINED_CONVERSATION frame itself broadcasts nothing and
            // resends pending messages instead.
            WebSocketConstants.AGENT_ASSIGNED -> {
                Logger.info(TAG, "--------------    AGENT_ASSIGNED --------------- ")
                val joinedConversation = Intent()
                joinedConversation.putExtra(
                    "system_message", pMessageJson
                        .getJSONObject("data").toString()
                )
                joinedConversation.action = "STAFF_JOINED_CONVERSATION"
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(joinedConversation)
            }

            WebSocketConstants.STAFF_JOINED_CONVERSATION -> {
                Logger.info(TAG, "--------------    STAFF_JOINED_CONVERSATION --------------- ")

                // Runs on the thread that delivered the frame, including the database query.
                checkPendingMessages()
            }

            WebSocketConstants.TYPING_STOP -> {
                Logger.info(TAG, "--------------    TYPING_STOP --------------- ")
                val notTypingIntent = Intent()
                notTypingIntent.putExtra("chat_typing", false)
                notTypingIntent.action = "handle_typing"
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(notTypingIntent)
            }

            WebSocketConstants.CHAT_READ -> {
                Logger.info(TAG, "--------------    CHAT_READ --------------- ")
                val readIntent = Intent()
                readIntent.putExtra("chat_message", pMessageJson.toString())
                readIntent.action = "handle_chat_read"
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(readIntent)
            }

            // Handled the same way as CONVERSATION_CLOSED, by passing only the data object on.
            WebSocketConstants.OVERFLOW_CHAT_CLOSED_ON_AVAILABLE -> {
                Logger.info(TAG,
                    "--------------    OVERFLOW_CHAT_CLOSED_ON_AVAILABLE --------------- ")
                val jsonData =
                    pMessageJson.getJSONObject("data").toString()
                handleConversationClosed(jsonData)
            }
        }
    }

    /**
     * Puts the flags back into the first-message state that a routing response later reverses,
     * then tells the UI the conversation closed.
     */
    private fun handleConversationClosed(pJSONString: String) {
        ChatSupportPreferences.isFirstMessage = true
        ChatSupportPreferences.isSecondMessage = false
        val conversationIntent = Intent()
        conversationIntent.putExtra("system_message", pJSONString)
        conversationIntent.action = "CONVERSATION_CLOSED"
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(conversationIntent)
    }

    /**
     * The caller does not wait: the HTTP result is only logged. On a non-200 status lastSocketID
     * keeps its value, which handleSocketResponse may already have set to this id when there was
     * no earlier one.
     */
    private fun subscribeTask(pSocketId: String) {
        mCoroutineScope.launch {
            val response = ApiHelper().subscribeApi(subscribePayload(pSocketId))
            Logger.info("subscribeTask", response.statusCode.toString())
            val responseString = response.responseContent
            Logger.info("subscribeTask", responseString)
            if (response.statusCode == 200) {
                ChatSupportPreferences.lastSocketID = pSocketId
            }
        }
    }

    /**
     * Example output:
     * {"visitorId":…,"projectId":…,"socketId":"s1","agentIds":[],"isAgentIdChannel":false}. If a
     * put throws, the fields added before it are still returned.
     */
    fun subscribePayload(pSocketId: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("visitorId", ChatSupportPreferences.visitorID)
            jsonObject.put("projectId", ChatSupportPreferences.projectID)
            jsonObject.put("socketId", pSocketId)
            jsonObject.put("agentIds", JSONArray())
            jsonObject.put("isAgentIdChannel", false)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    /**
     * Replays every stored message with status CHAT_PENDING through sendMessage as a visitor
     * message, so each one also produces a visitor_message broadcast. An empty list only logs.
     */
    fun checkPendingMessages() {
        val messageDAO = ChatDatabase.getInstance(mContext).messageDAO
        val pendingMessages = messageDAO.getPendingMessages(WebSocketConstants.CHAT_PENDING)!!
        if (pendingMessages != null && pendingMessages.size > 0) {
            Logger.debug("PendingMessage", pendingMessages.size.toString() + " Pending messages")
            for (message in pendingMessages) {
                Logger.debug("PendingMessage", message?.message!!)
                // PayLoadConstructor wraps each stored message, and sendMessage skips it only if
                // the built payload is blank.
                sendMessage(PayLoadConstructor(mContext).sendMessagePayLoad("", true, message), true)
            }
        } else {
            Logger.debug("PendingMessage", "No pending messages")
        }
    }

    /**
     * getInstance is synchronized, so two threads cannot both see null and each create a client.
     * The first caller's context is kept for the life of the instance, and later contexts are
     * ignored.
     */
    companion object {
        var mWebSocketInstance: ChatWebSocketClient? = null

        @Synchronized
        fun getInstance(context: Context): ChatWebSocketClient {
            if (mWebSocketInstance == null) {
                mWebSocketInstance = ChatWebSocketClient(context)
            }
            return mWebSocketInstance as ChatWebSocketClient
        }
    }
}
