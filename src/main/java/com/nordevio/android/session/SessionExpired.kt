package com.nordevio.android.session

import kotlinx.serialization.Serializable

/**
 * A [UserJourneyStatus] when the user's session has expired.
 *
 * The sub-objects of [SessionExpired] are:
 * - [SessionExpiredUndefined] - session expired for an undefined reason
 * - [SessionExpiredAccessLevelChange] - session expired due to an access level change
 * - [SessionExpiredPasswordChange] - session expired due to a password change
 */
@Serializable
sealed class SessionExpired : UserJourneyStatus() {

    /**
     * A [SessionExpired] state when the session has expired for an undefined reason.
     */
    @Serializable
    object SessionExpiredUndefined : SessionExpired()

    /**
     * A [SessionExpired] state when the session expired due to a change
     * in the user's access level.
     */
    @Serializable
    object SessionExpiredAccessLevelChange : SessionExpired()

    /**
     * A [SessionExpired] state when the session expired due to a password change.
     */
    @Serializable
    object SessionExpiredPasswordChange : SessionExpired()
}
