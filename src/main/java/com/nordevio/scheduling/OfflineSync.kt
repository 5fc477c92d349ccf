/*
 * Holds the log messages for offline sync triggers, including after socket reconnection.
 */
package com.nordevio.scheduling

object OfflineSync {
    const val OFFLINE_SYNC_ON_SOCKET_RECONNECTION = "Offline sync triggered after socket reconnection"
    const val OFFLINE_SYNC = "Offline sync triggered"
}
