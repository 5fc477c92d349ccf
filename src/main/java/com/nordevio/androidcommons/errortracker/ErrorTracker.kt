/*
 * A logging contract that separates plain events, errors and exceptions that come with a message.
 */
package com.nordevio.androidcommons.errortracker

interface ErrorTracker {
    fun logEvent(message: String)
    fun logError(message: String)
    fun logException(message: String, exception: Exception)
}
