/*
 * Builds the JSON strings sent over the chat socket for three events: a visitor chat message, a
 * chat-read notice and a typing start or stop signal. Each method fills a "data" object, such as
 * ids, timestamp, type and sender, and a "meta" object. It wraps both with a "channel" and the
 * type "chat", logs the result and returns it as a string. Session values such as visitor,
 * conversation, project and interaction ids and the agent channel are read from
 * ChatSupportPreferences on every call. sendMessagePayLoad also writes isSecondMessage back there,
 * which changes how its later calls build the payload.
 */
package com.nordevio.chat_support_sdk.helper

import android.content.Context
import android.content.SharedPreferences

import com.nordevio.chat_support_sdk.ChatSupportPreferences
import com.nordevio.chat_support_sdk.jdos.MessageJDO

import java.util.UUID

import org.json.JSONArray
import org.json.JSONObject

/**
 * Json Message Constructor
 * It will used to create different kind of json message for socket communication.
 * E.g: send message payload, chat read payload etc.
 */
class PayLoadConstructor(context: Context) {
    private var mContext: Context = context

    private var mPreferences: SharedPreferences
    private var mSupportPreferenceHelper: SupportPreferenceHelper


    init {
        mSupportPreferenceHelper = SupportPreferenceHelper(context)
        mPreferences = mSupportPreferenceHelper.getSharedPreference()
    }

    /**
     * sendMessagePayLoad will create a send message payload for socket message
     * It will create a send message payload according to given parameters.
     * @param pMessage
     * @param pIsRetry
     * @param pChatMessageJDO
     * @return: String
     */
    fun sendMessagePayLoad(pMessage: String, pIsRetry: Boolean, pChatMessageJDO: MessageJDO?): String {
        // A fresh id is made on each call; outside a retry the same value is used as both data
        // "messageId" and meta "id", so the two always match.
        val msgId = UUID.randomUUID().toString()
        val mVisitorId = ChatSupportPreferences.visitorID
        val mIsFirstMessage = ChatSupportPreferences.isFirstMessage
        val mIsSecondMsg = ChatSupportPreferences.isSecondMessage

        val messageData = JSONObject()
        // On retry pMessage is ignored, and both the id and the text come from pChatMessageJDO, so
        // a resent message keeps the id it had before.
        if (pIsRetry) {
            messageData.put("messageId", pChatMessageJDO?.messageId)
            messageData.put("message", pChatMessageJDO?.message)
        } else {
            messageData.put("messageId", msgId)
            messageData.put("message", pMessage)
        }
        messageData.put("timestamp", System.currentTimeMillis())
        messageData.put("conversationId", ChatSupportPreferences.conversationID)
        messageData.put("visitorId", mVisitorId)
        messageData.put("projectId", ChatSupportPreferences.projectID)
        messageData.put("type", "CHAT")
        messageData.put("messageFrom", "VISITOR")
        messageData.put("assignedTo", "")
        messageData.put("read", false)
        messageData.put("interactionType", "OVERFLOW")
        messageData.put("markOverflowed", false)
        messageData.put("messageIds", JSONArray())
        // With isFirstMessage true and isSecondMessage false, the payload is marked
        // "firstMessageOfConv". The same pair of flags also picks the project channel below.
        if (mIsFirstMessage && !mIsSecondMsg) {
            messageData.put("firstMessageOfConv", true)
        }

        val messageMeta = JSONObject()
        if (pIsRetry) {
            messageMeta.put("id", pChatMessageJDO?.messageId)
        } else {
            messageMeta.put("id", msgId)
        }
        // interactionId is added only when isFirstMessage is false and isSecondMessage is true.
        // While isFirstMessage stays true, no sent message carries it, even after isSecondMessage
        // has been set.
        if (!mIsFirstMessage && mIsSecondMsg) {
            messageMeta.put("interactionId", ChatSupportPreferences.interactionID)
        }
        messageMeta.put("needServerAck", true)
        messageMeta.put("triggerWebHook", true)
        messageMeta.put("ackTime", System.currentTimeMillis())
        messageMeta.put("retries", 1)

        val messageObject = JSONObject()
        messageObject.put("data", messageData)
        // Channel choice: for a first message, or when agentChannelName is the empty string, the
        // channel is built from the project id, e.g. project "p1" gives "private/agent/p1".
        // Otherwise the stored agent channel is used.
        if (mIsFirstMessage && !mIsSecondMsg) {
            messageObject.put("channel", "private/agent/${ChatSupportPreferences.projectID}")
        } else if (ChatSupportPreferences.agentChannelName == "") {
            messageObject.put("channel", "private/agent/${ChatSupportPreferences.projectID}")
        } else {
            messageObject.put("channel", ChatSupportPreferences.agentChannelName)
        }
        messageObject.put("type", "chat")
        messageObject.put("meta", messageMeta)

        Logger.info("MessagePayLoad ", messageObject.toString())

        // This runs only after the payload is built, so the current message is still treated as
        // first. Later calls then skip the first-message branches. It is set whenever
        // isFirstMessage is true, retries included.
        if (mIsFirstMessage) {
            ChatSupportPreferences.isSecondMessage = true
        }
        return messageObject.toString()
    }


    /**
     * chatReadPayLoad will create a chat read payload for socket.
     * @param pChatMessageJDO
     * @return: String
     */
    fun chatReadPayLoad(pChatMessageJDO: MessageJDO): String {
        val mVisitorId = ChatSupportPreferences.visitorID
        val messageData = JSONObject()
        // Unlike the send payload, the message and conversation ids come from the given message,
        // not from preferences, and no text is included.
        messageData.put("messageId", pChatMessageJDO.messageId)
        messageData.put("timestamp", System.currentTimeMillis())
        messageData.put("conversationId", pChatMessageJDO.conversationId)
        messageData.put("visitorId", mVisitorId)
        messageData.put("projectId", ChatSupportPreferences.projectID)
        messageData.put("type", "CHAT_READ")
        messageData.put("messageFrom", "VISITOR")
        messageData.put("assignedTo", "")
        messageData.put("read", false)
        messageData.put("interactionType", "OVERFLOW")
        messageData.put("markOverflowed", false)
        messageData.put("messageIds", JSONArray())

        val messageMeta = JSONObject()
        // The meta holds only the interactionId, added with no first-message check.
        messageMeta.put("interactionId", ChatSupportPreferences.interactionID)

        val messageObject = JSONObject()
        messageObject.put("data", messageData)
        // The stored agent channel is used as is, with no fallback to the project channel when it
        // is empty.
        messageObject.put("channel", ChatSupportPreferences.agentChannelName)
        messageObject.put("type", "chat")
        messageObject.put("meta", messageMeta)

        Logger.info("chatReadPayLoad ", messageObject.toString())
        return messageObject.toString()
    }

    /**
     * chatTypingPayload will create a chat typing payload for socket.
     * @param isTyping : if TYPING_START has true and TYPING_STOP has false.
     * @return: String
     */
    fun chatTypingPayload(isTyping: Boolean): String {
        val mVisitorId = ChatSupportPreferences.visitorID
        val mConvId = ChatSupportPreferences.conversationID
        // Each typing event gets its own random id and an empty message; only the "type" value
        // differs between start and stop.
        val msgId = UUID.randomUUID().toString()

        val messageData = JSONObject()
        messageData.put("messageId", msgId)
        messageData.put("message", "")
        messageData.put("timestamp", System.currentTimeMillis())
        messageData.put("conversationId", mConvId)
        messageData.put("visitorId", mVisitorId)
        messageData.put("projectId", ChatSupportPreferences.projectID)
        if (isTyping) {
            messageData.put("type", "TYPING_START")
        } else {
            messageData.put("type", "TYPING_STOP")
        }
        messageData.put("messageFrom", "VISITOR")
        messageData.put("assignedTo", "")
        messageData.put("read", false)
        messageData.put("interactionType", "OVERFLOW")
        messageData.put("markOverflowed", false)
        messageData.put("messageIds", JSONArray())

        val messageMeta = JSONObject()
        messageMeta.put("interactionId", ChatSupportPreferences.interactionID)

        val messageObject = JSONObject()
        // Same channel rule as the read payload: the stored agent channel with no empty-string
        // fallback.
        messageObject.put("channel", ChatSupportPreferences.agentChannelName)
        messageObject.put("type", "chat")
        messageObject.put("data", messageData)
        messageObject.put("meta", messageMeta)

        Logger.info("chatTypingPayload ", messageObject.toString())
        return messageObject.toString()

    }
}
