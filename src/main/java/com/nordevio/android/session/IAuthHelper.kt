/*
 * Declares the login, session-persistence and token refresh and revocation operations that
 * AuthHelper implements; the login methods report their outcome as Result<Unit>.
 */
package com.nordevio.android.session

/**
 * Coordinates authentication, session persistence and token refresh/revocation.
 */
interface IAuthHelper {
    suspend fun authenticateWithFullAuth(
        credentials: LoginCredentials.Email,
        deviceToken: String
    ): Result<Unit>

    suspend fun socialAuthenticateWithFullAuth(credentials: LoginCredentials.Social): Result<Unit>

    fun persistSessionDetails(sessionDetails: SessionDetails)

    fun persistMultiAccountSessionDetails(sessionDetails: SessionDetails)

    fun persistAdminSessionDetails()

    fun persistDeviceLevelSettings(accountDetails: AccountSessionDetails)

    /**
     * Returns the authenticator used to refresh the tokens.
     */
    val refreshTokenAuthenticator: RefreshTokenAuthenticator

    /**
     * Defaults to false, and implementations inherit that default; in AuthHelper, true bypasses
     * the 30-second refresh throttle.
     */
    fun refreshAccessToken(ignorePrecheck: Boolean = false): String?

    suspend fun revokeAccessToken(
        clientId: String?,
        clientSecret: String?,
        accessToken: String?,
        refreshToken: String?,
    )
}
