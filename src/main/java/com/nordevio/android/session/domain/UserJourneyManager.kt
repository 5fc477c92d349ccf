/*
 * Manages the user journey status as an observable Flow with a suspend setter, and exposes an
 * optional expiry authenticator that may be null.
 */
package com.nordevio.android.session.domain

import com.nordevio.android.session.UserJourneyExpiryAuthenticator
import com.nordevio.android.session.UserJourneyStatus
import kotlinx.coroutines.flow.Flow

interface UserJourneyManager {
    val userJourneyStatus: Flow<UserJourneyStatus>
    suspend fun setUserJourneyStatus(newStatus: UserJourneyStatus)
    val userJourneyExpiryAuthenticator: UserJourneyExpiryAuthenticator?
}
