/*
 * Holds fixed message and tag strings for Sentry reports about syncing, recent-chat fetching,
 * session clearing and app restarts. Messages about the socket and its delayed disconnect are
 * grouped in a nested object.
 */
package com.nordevio.androidcommons.utils

object CommonSentryConstants {

    const val MANDATORY_SYNC_FAILED = "Mandatory Sync Failed"

    const val CONNECT_SYNC = "ConnectSync"
    const val CONNECT_BACKGROUND_SYNC = "ConnectSync: startBackGroundSync"
    const val FETCH_RECENT_CHAT = "Fetch Recent Chat"
    const val LOGIN_SYNC = "LoginSync"

    /**
     * Unlike its neighbours, this value is written in upper snake case, exactly matching its name.
     */
    const val RECENT_CHAT_API_FAILURE = "RECENT_CHAT_API_FAILURE"

    const val CLEAR_SESSION = "Clear Session"

    const val ON_APP_RESTARTED = "On App Restarted"

    object Sockets {
        const val BC_SOCKET = "Business Communication Socket"
        const val SOCKET_DISCONNECTED_AFTER_DELAY = "Delayed disconnect timeout elapsed, disconnecting socket"
        /**
         * The 30-second figure exists only in these message texts. No delay value is defined here.
         */
        const val SCHEDULING_SOCKET_DISCONNECTED_AFTER_30_SECONDS = "Scheduling delayed socket disconnect after 30 secs"
        const val SOCKET_DISCONNECTED_AFTER_30_SECONDS = "socket disconnected after 30 secs"

        const val CANCELLING_SCHEDULED_DELAY = "Cancelling scheduled delayed socket disconnect"

        const val SOCKET_FAILED_TO_PARSE_MESSAGE = "Failed to parse socket message"
    }
}
