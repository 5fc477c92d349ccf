/*
 * Holds the event name and component label strings used for cloud sync.
 */
package com.nordevio.scheduling

object CloudSync {
    const val CLOUD_SYNC_EVENT = "CLOUD_SYNC_EVENT"
    const val CLOUD_SYNC_COMPONENT = "Cloud_Sync"
}
