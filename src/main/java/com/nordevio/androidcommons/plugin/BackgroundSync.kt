package com.nordevio.androidcommons.plugin

/**
 * Not suspend, unlike ForegroundSync, so callers need no coroutine to start it.
 */
interface BackgroundSync {

    /**
     * The method should sync triggered when app is not in foreground,
     * All sync which needs to be triggered on scheduled should be synced on this method.
     */
    fun startBackgroundSync()

}
