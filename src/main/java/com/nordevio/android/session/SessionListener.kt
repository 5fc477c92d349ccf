/*
 * Suspending callback that implementations use to react when the session is cleared.
 */
package com.nordevio.android.session

interface SessionListener {
    suspend fun onSessionCleared()
}
