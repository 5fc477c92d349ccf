package com.nordevio.android.session

import kotlinx.serialization.Serializable

/**
 * A [UserJourneyStatus] when no user is logged in.
 */
@Serializable
object LogOut : UserJourneyStatus()
