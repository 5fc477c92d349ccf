/*
 * Lets event tracking attach a user ID and an optional company key.
 */
package com.nordevio.androidcommons.analytics

abstract class Analytics : EventTracker {
    abstract fun setUser(userId: String, companyKey: String? = null)
}
