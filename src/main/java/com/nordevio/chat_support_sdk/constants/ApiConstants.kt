/*
 * Holds the REST base addresses, endpoint paths and socket address the SDK calls, and builds each
 * full endpoint URL by joining the live base to a path.
 */
package com.nordevio.chat_support_sdk.constants

object ApiConstants {
    var mIsAppModeLive = true
    val SUPPORT_STAGING_BASE_URL = "https://staging.api.helpdesk-service.example/api/" //Staging
    val SUPPORT_LIVE_BASE_URL = "https://api.helpdesk-service.example/api/"           //Live
    val GET_CONTACT = "contact/getcontact"
    val SOCKET_SUBSCRIBE = "rtm/subscribe/visitor"
    val GET_CONVERSATION = "message/visitor/get"
    val CREATE_CONVERSATION = "conversation/visitor/create"
    /**
     * UNREAD_COUNT and GET_LAST_MESSAGE end in a question mark, so callers append query parameters
     * straight after the built URL.
     */
    var UNREAD_COUNT = "message/visitor/get/unreadcount?"
    var CLEAR_UNREAD_COUNT = "message/visitor/clear/count"
    var GET_LAST_MESSAGE = "message/visitor/get/last?"
    val WEBSOCKET_API_KEY = "YOUR_WEBSOCKET_API_KEY"

    /**
     * These full URLs are computed once, when ApiConstants is first accessed, so changing
     * mIsAppModeLive or a path var later does not update them; as vars they can be overwritten
     * directly.
     */
    var CREATE_CONTACT_URL: String? = SUPPORT_LIVE_BASE_URL + GET_CONTACT
    var SOCKET_SUBSCRIBE_URL: String? = SUPPORT_LIVE_BASE_URL + SOCKET_SUBSCRIBE
    var FETCH_MESSAGE_URL: String? = SUPPORT_LIVE_BASE_URL + GET_CONVERSATION
    var CREATE_NEW_CONVERSATION_URL: String? = SUPPORT_LIVE_BASE_URL + CREATE_CONVERSATION
    var UNREAD_COUNT_URL: String? = SUPPORT_LIVE_BASE_URL + UNREAD_COUNT
    var CLEAR_COUNT_URL: String? = SUPPORT_LIVE_BASE_URL + CLEAR_UNREAD_COUNT
    var GET_LAST_MESSAGE_URL: String? = SUPPORT_LIVE_BASE_URL + GET_LAST_MESSAGE
    var WEB_SOCKET_BASE_URL: String? = "wss://realtime.messaging-host.example/connection?apiKey=YOUR_SOCKET_SERVER_API_KEY&socketId="
}
