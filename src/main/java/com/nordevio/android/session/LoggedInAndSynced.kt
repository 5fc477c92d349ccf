package com.nordevio.android.session

import kotlinx.serialization.Serializable

/**
 * A [UserJourneyStatus] when the user is logged in and synced.
 */
@Serializable
object LoggedInAndSynced : UserJourneyStatus()
