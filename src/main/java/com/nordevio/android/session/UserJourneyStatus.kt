/*
 * Sealed, serializable root of journey states, so subclasses encode polymorphically.
 */
package com.nordevio.android.session

import kotlinx.serialization.Serializable

@Serializable
sealed class UserJourneyStatus
