/*
 * Holds the string keys shared with the chat server and the message store. Top-level frame types
 * use the lowercase values, such as server-connect, while data.type inside a chat frame uses the
 * uppercase ones. The CHAT_PENDING group names message states.
 */
package com.nordevio.chat_support_sdk.websocket

object WebSocketConstants {
    const val CHAT_MESSAGE = "chat"

    const val TYPE_SERVER_CONNECT = "server-connect"
    const val TYPE_SERVER_ACK = "server-ack"

    const val CHAT = "CHAT"
    /**
     * Status passed to getPendingMessages to find the messages that are replayed when staff join.
     */
    const val CHAT_PENDING = "CHAT_PENDING"
    const val CHAT_SENDING = "CHAT_SENDING"
    const val CHAT_SENT = "CHAT_SENT"
    const val CHAT_DELIVERED = "CHAT_DELIVERED"
    const val CHAT_READ = "CHAT_READ"
    const val ATTACHMENT = "ATTACHMENT"

    const val ROUTING_CHAT_RESPONSE = "ROUTING_CHAT_RESPONSE"
    const val ROUTING_INTERACTION_ENDED = "routing-interaction-ended"
    const val CONVERSATION_CLOSED = "CONVERSATION_CLOSED"
    const val OVERFLOW_CHAT_CLOSED = "OVERFLOW_CHAT_CLOSED"
    const val OVERFLOW_CHAT_CLOSED_ON_AVAILABLE = "OVERFLOW_CHAT_CLOSED_ON_AVAILABLE"
    const val CAMPAIGN_ANNOUNCEMENT = "CAMPAIGN_ANNOUNCEMENT"
    const val UNANSWERED_AUTO_REPLY = "UNANSWERED_AUTO_REPLY"
    const val BROADCAST_MESSAGE = "BROADCAST_MESSAGE"
    const val STAFF_JOINED_CONVERSATION = "STAFF_JOINED_CONVERSATION"
    const val CHAT_UNASSIGN = "CHAT_UNASSIGN"
    const val CHAT_FAILED = "CHAT_FAILED"
    const val TYPING_START = "TYPING_START"
    const val TYPING_STOP = "TYPING_STOP"
    const val AGENT_ASSIGNED = "AGENT_ASSIGNED"
}
