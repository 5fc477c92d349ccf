/*
 * Exposes an access token string and an OkHttp Authenticator to its users.
 */
package com.nordevio.network.observer

import okhttp3.Authenticator

interface AccessTokenProvider {
    val accessToken: String

    val refreshTokenAuthenticator : Authenticator
}
