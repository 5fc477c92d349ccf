/*
 * Holds fixed Sentry tag strings for sync reporting in scheduling.
 */
package com.nordevio.scheduling

object SentryTags {
    const val CONTAINER_SENTRY_CONST = "Sync"
    const val INITIAL_SYNC = "initial_sync"

}
