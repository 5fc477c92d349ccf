/*
 * Stores a new user journey status only when the move from the stored status is allowed, so the
 * journey follows a fixed state machine over the status kept in SessionAppLocalData. The stored
 * status is read as the first value of its flow, and a disallowed move throws
 * SessionManagerException without writing anything. Reads pass straight through to the storage
 * flow, and the expiry authenticator gets this manager together with a token refresh taken from
 * IAuthHelper.
 */
package com.nordevio.android.session.data

import com.nordevio.android.session.IAuthHelper
import com.nordevio.android.session.LogOut
import com.nordevio.android.session.LoggedInAndNotSynced
import com.nordevio.android.session.LoggedInAndSynced
import com.nordevio.android.session.LoggingOut
import com.nordevio.android.session.SessionExpired
import com.nordevio.android.session.SessionManagerException
import com.nordevio.android.session.UserJourneyExpiryAuthenticator
import com.nordevio.android.session.UserJourneyStatus
import com.nordevio.android.session.domain.SessionAppLocalData
import com.nordevio.android.session.domain.UserJourneyManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

internal class UserJourneyManagerImpl(
    private val sessionAppLocalData : SessionAppLocalData,
    private val authHelper: IAuthHelper
) : UserJourneyManager {

    /**
     * The authenticator gets a lambda that refreshes the access token and gets this manager; a
     * null refresh result is handed on as an empty string.
     */
    override val userJourneyExpiryAuthenticator: UserJourneyExpiryAuthenticator =
        UserJourneyExpiryAuthenticator({
            authHelper.refreshAccessToken().orEmpty()
        }, this)

    override suspend fun setUserJourneyStatus(newStatus: UserJourneyStatus) {

        // This suspends until the storage flow emits once; the result is null if the flow
        // reference is null or the flow completes without a value.
        val status = sessionAppLocalData.userJourneyStatus?.firstOrNull()

        // With no stored status, any new status is accepted, for example the very first
        // LoggedInAndNotSynced.
        if (status == null) {
            sessionAppLocalData.setUserJourneyStatus(newStatus)
        } else {
            // Only transitions allowed from the current status are stored; others are rejected.
            when (newStatus) {
                is LoggedInAndSynced -> {
                    // Syncing is only reachable from the unsynced logged-in state:
                    // LoggedInAndNotSynced becomes LoggedInAndSynced, while LogOut becomes
                    // LoggedInAndSynced throws.
                    when (status) {
                        is LoggedInAndNotSynced -> {
                            sessionAppLocalData.setUserJourneyStatus(newStatus)
                        }
                        else -> throw SessionManagerException("Unable to change the status tp $newStatus as user status is $status")

                    }
                }
                is LoggingOut -> {
                    // Logging out may start from either logged-in state or from SessionExpired, so
                    // an expired session can still be logged out.
                    when (status) {
                        is LoggedInAndNotSynced, is LoggedInAndSynced, is SessionExpired -> {
                            sessionAppLocalData.setUserJourneyStatus(newStatus)
                        }
                        else -> throw SessionManagerException("Unable to change the status tp $newStatus as user status is $status")

                    }
                }
                is LogOut, is SessionExpired -> {
                    // LogOut and SessionExpired both need a logged-in current status, so
                    // SessionExpired becomes LogOut or LogOut becomes LogOut throws.
                    when (status) {
                        is LoggedInAndNotSynced, is LoggedInAndSynced -> {
                            sessionAppLocalData.setUserJourneyStatus(newStatus)
                        }
                        else -> throw SessionManagerException("Unable to change the status tp $newStatus as user status is $status")

                    }
                }
                is LoggedInAndNotSynced -> {
                    // A new login is only accepted after LogOut, which clearSessionInfo in the
                    // storage layer writes.
                    when (status) {
                        is LogOut -> {
                            sessionAppLocalData.setUserJourneyStatus(newStatus)
                        }
                        else -> throw SessionManagerException("Unable to change the status tp $newStatus as user status is $status")

                    }
                }
            }
        }
    }

    /**
     * Reads are not checked against the transition rules; they show whatever the storage holds.
     */
    override val userJourneyStatus: Flow<UserJourneyStatus>
        get() = sessionAppLocalData.userJourneyStatus
}
