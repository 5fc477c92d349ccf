/*
 * Immutable holder for the data collected during a social-account signup, with every string field
 * defaulting to empty.
 */
package com.nordevio.container.presentation.state

import com.nordevio.container.data.model.EmailSignupRequest

/**
 * geoLocation uses the same nested GeoLocation type as EmailSignupRequest, and defaults to that
 * type's no-argument constructor.
 */
data class SocialSignupState(
    val idToken: String = "",
    val email: String = "",
    val socialType: String = "",
    val accessToken: String = "",
    val brandId: String = "",
    val source: String = "",
    val countryCode: String = "",
    val nationalNumber: String = "",
    val timeZone: String = "",
    val ipAddress: String = "",
    val clientId: String = "",
    val geoLocation: EmailSignupRequest.GeoLocation = EmailSignupRequest.GeoLocation()
)
