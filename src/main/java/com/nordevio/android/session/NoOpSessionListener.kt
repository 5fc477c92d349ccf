/*
 * SessionListener whose session-cleared callback does nothing; Dagger can inject it.
 */
package com.nordevio.android.session

import javax.inject.Inject

class NoOpSessionListener @Inject constructor() : SessionListener {

    override suspend fun onSessionCleared() {
        // no-op
    }
}
