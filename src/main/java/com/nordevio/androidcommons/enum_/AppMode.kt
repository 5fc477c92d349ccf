/*
 * Maps a stored integer back to an app mode by its ordinal, falling back to STAGING for unknown
 * values.
 */
package com.nordevio.androidcommons.enum_

enum class AppMode {
    STAGING, TESTING, LIVE;

    companion object {
        private val map = AppMode.values().associateBy(AppMode::ordinal)
        fun get(value: Int): AppMode {
            // For example, get(2) gives LIVE, while get(3) or get(-1) finds no entry and gives
            // STAGING.
            return map[value] ?: AppMode.STAGING
        }
    }
}
