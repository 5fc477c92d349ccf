/*
 * Holds a module sync outcome plus an optional failure reason, duration and error.
 */
package com.nordevio.androidcommons.data

data class ModuleSyncResponse(
    val syncCompleted: Boolean,
    val failureReason: String? = null,
    val timeTaken: String? = null,
    val throwable: Throwable? = null
)
