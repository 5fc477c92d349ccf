/*
 * Declares one suspending secondary sync step that runs on app launch.
 */
package com.nordevio.androidcommons.plugin

interface SecondaryOfflineSync {
    suspend fun secondarySyncOnAppLaunch()
}
