package com.nordevio.android.session

import com.nordevio.network.observer.AccessTokenProvider
import javax.inject.Inject
import okhttp3.Authenticator

/**
 * Hands the network layer SessionManager's current token and authenticator on each call; nothing
 * is cached here.
 */
internal class AccessTokenProviderImpl @Inject constructor(
    private val sessionManager: SessionManager,
) : AccessTokenProvider {
    override fun getAccessToken(): String {
        return sessionManager.accessToken
    }

    override fun getRefreshTokenAuthenticator(): Authenticator {
        return sessionManager.provideRefreshTokenAuthenticator()
    }
}
