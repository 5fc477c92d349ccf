/*
 * Local store for the user journey status, with a suspend setter, an observable Flow and a call
 * that clears session info.
 */
package com.nordevio.android.session.domain

import com.nordevio.android.session.UserJourneyStatus
import kotlinx.coroutines.flow.Flow

interface SessionAppLocalData {
    suspend fun setUserJourneyStatus(status: UserJourneyStatus)
    val userJourneyStatus: Flow<UserJourneyStatus>
    suspend fun clearSessionInfo()
}
