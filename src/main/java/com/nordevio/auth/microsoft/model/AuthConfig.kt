package com.nordevio.auth.microsoft.model

/**
 * Microsoft Authentication configuration model
 */
data class AuthConfig(
    val client_id: String,
    val authorization_user_agent: String,
    val redirect_uri: String,
    val account_mode: String,
    val broker_redirect_uri_registered: Boolean,
    val authorities: List<Authority>
)
