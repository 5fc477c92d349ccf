/*
 * Declares one suspending primary sync step that runs on app launch.
 */
package com.nordevio.androidcommons.plugin

interface OfflineSync {
    suspend fun primarySyncOnAppLaunch()
}
