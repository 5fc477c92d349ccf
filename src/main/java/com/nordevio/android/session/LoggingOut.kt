package com.nordevio.android.session

import kotlinx.serialization.Serializable

/**
 * A [UserJourneyStatus] when the user is in the process of logging out.
 */
@Serializable
object LoggingOut : UserJourneyStatus()
