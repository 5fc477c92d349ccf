package com.nordevio.android.session

import kotlinx.serialization.Serializable

/**
 * A [UserJourneyStatus] when the user is logged in but not yet synced.
 */
@Serializable
object LoggedInAndNotSynced : UserJourneyStatus()
