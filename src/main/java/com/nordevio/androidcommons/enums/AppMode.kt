/*
 * Maps ordinal integers to app modes, falling back to STAGING when unmatched.
 */
package com.nordevio.androidcommons.enums

enum class AppMode {
    STAGING,
    TESTING,
    LIVE;

    companion object {
        private val map = entries.associateBy(AppMode::ordinal)

        fun get(value: Int) = map[value] ?: STAGING
    }
}
