/*
 * Defines shared string keys as compile-time constants, so each use is inlined and sender and
 * receiver must use the same constant to match.
 */
package com.nordevio.chat_support_sdk.constants

object SupportIntentConstants {

    const val IS_ACTIVE = "is_active"
    const val MESSAGE_COUNT = "message_count"
    const val FETCH_LAST_MESSAGE = "fetch_last_message"
    /**
     * The value drops the trailing R of the constant's name, so use the constant rather than
     * spelling out the key.
     */
    const val LISTENER_NETWORK_CHANGER = "listener_network_change"
    const val UNREAD_MESSAGE_COUNT = "unread_message_count"
    const val HANDLE_ACTIVE_CONV = "handle_active_conv"
    const val HANDLE_CHAT_READ = "handle_chat_read"
    const val CHAT_TYPING = "chat_typing"
    const val HANDLE_TYPING = "handle_typing"
    const val CHAT_MESSAGE = "chat_message"
    const val SYSTEM_MESSAGE = "system_message"
    const val STAFF_JOINED = "staff_joined"
    const val AGENT_MESSAGE = "agent_message"
    const val AGENT_ASSIGNED = "agent_assigned"
    const val VISITOR_MESSAGE = "visitor_message"
}
