/*
 * Adapts SessionManager to the network AccessTokenProvider, giving its access token (empty string
 * when null) and a fresh refresh authenticator on every read.
 */
package com.nordevio.android.session

import com.nordevio.network.observer.AccessTokenProvider
import javax.inject.Inject
import okhttp3.Authenticator

class AccessTokenProviderImpl @Inject constructor(
    private val sessionManager: SessionManager,
) : AccessTokenProvider {
    override val accessToken: String
        get() = sessionManager.accessToken.orEmpty()

    override val refreshTokenAuthenticator: Authenticator
        get() = sessionManager.provideRefreshTokenAuthenticator()
}
