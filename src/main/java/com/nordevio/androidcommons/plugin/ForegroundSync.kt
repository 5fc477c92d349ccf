package com.nordevio.androidcommons.plugin

/**
 * Suspend, unlike BackgroundSync, so it must be called from a coroutine.
 */
interface ForegroundSync {

    /**
     * The method should trigger sync when app comes to foreground, it includes sync
     * which pulls latest settings from server for SDK, which should get refreshed every time,
     * when app comes to foreground.
     */
    suspend fun startForegroundSync()
}
