/*
 * Declares three mutable sync state flags and three ways to start syncing: suspending foreground,
 * background, and callback-reported completion or failure.
 */
package com.nordevio.androidcommons.plugin

interface Sync {

    var isForegroundSync: Boolean
    var isSyncRequired: Boolean
    var isSyncCompleted: Boolean

    suspend fun startForegroundSync()

    fun startBackgroundSync()

    fun startSync(callback: Callback)

    interface Callback {
        fun completed()

        fun failure()
    }
}
