/*
 * Holds the access token and email from a successful Microsoft authentication.
 */
package com.nordevio.microsoft.api.model

data class MicrosoftAuthResponse(
    val accessToken: String,
    val email: String,
)
