/*
 * Enumerates four sync-related flags, covering foreground, background, forced-logout and
 * local-update cases.
 */
package com.nordevio.androidcommons.plugin

enum class SyncList {
    BackgroundSyncRequired,
    LocalDpUpdated,
    ForegroundSyncRequired,
    ForceLogoutRequired
}
