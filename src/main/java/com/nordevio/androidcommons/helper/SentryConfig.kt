/*
 * Holds the crash reporter's DSN and its trace sample rate.
 */
package com.nordevio.androidcommons.helper

data class SentryConfig(
    val dsn: String,
    val tracesSampleRate: Double
)
