/*
 * Signs users in against the OAuth service by email and password or by a social token, handles the
 * email MFA challenge, and stores the resulting tokens and session details in
 * SessionAppPreferences. A login first requests a token on the IO dispatcher.
 * persistAndRefreshToken then saves it and immediately calls refreshAccessToken(true). When the
 * server demands MFA, the credentials and MFA session are kept until validateOtp succeeds. Token
 * refresh is synchronized and throttled, and it clears stored tokens and calls
 * onInvalidRefreshToken when the server rejects the refresh token. The persist methods copy
 * SessionDetails into preferences, device settings and analytics defaults.
 */
package com.nordevio.android.session

import android.util.Log
import com.nordevio.android.session.domain.LoginError
import com.nordevio.android.session.domain.MfaErrorType
import com.nordevio.android.session.domain.OtpHandler
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.analytics.DefaultAnalyticParams
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.synorix.api.enums.DeviceType
import com.synorix.api.enums.MFATypes
import com.synorix.api.enums.OauthAccessType
import com.synorix.api.enums.OauthExpiryType
import com.synorix.api.enums.OauthTokenTypeHint
import com.synorix.api.exception.MFAException
import com.synorix.api.exception.TokenResponseException
import com.synorix.api.model.mfa.MFAResponse
import com.synorix.api.model.mfa.MFAVerifyRequest
import com.synorix.api.model.oauth.OauthAccessToken
import com.synorix.api.service.FullAuthOauthService
import com.synorix.api.service.MFAService
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val AUTH_DOMAIN_ANYWHERE = "anywhere"
private const val AUTH_DOMAIN_FULL_CREATIVE = "fullcreative"

/**
 * onInvalidRefreshToken is invoked from refreshAccessToken after the stored tokens have been
 * cleared; blocking service calls and token persistence run on ioDispatcher.
 */
class AuthHelper(
    private val appMode: AppMode,
    private val onInvalidRefreshToken: () -> Unit,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : IAuthHelper, OtpHandler {

    private val TAG = javaClass.name

    /**
     * LIVE mode maps to the fullcreative domain and any other mode to anywhere; the same domain is
     * used for email login, token refresh and the MFA service.
     */
    private val authDomain = if (appMode == AppMode.LIVE) AUTH_DOMAIN_FULL_CREATIVE else AUTH_DOMAIN_ANYWHERE
    /**
     * Matched case-insensitively against a token error message to tell bad credentials apart from
     * other token failures; see isCredentialsError.
     */
    private val credentialErrorKeywords: List<String> =
        listOf("credential", "password", "username")
    /**
     * Set only when email login hits an MFA challenge and cleared after a successful validateOtp,
     * which needs it to persist the token returned after verification.
     */
    private var mfaCredentials: LoginCredentials? = null

    /**
     * The lambda calls refreshAccessToken() with the inherited interface default of false, so
     * refreshes triggered here go through the 30-second throttle.
     */
    override val refreshTokenAuthenticator: RefreshTokenAuthenticator =
        RefreshTokenAuthenticator { refreshAccessToken() }

    /**
     * Created on first use, at the first MFA challenge or OTP call; getAccessToken sets the MFA
     * session on it, and sendOTP, resendOTP and verifyOTP rely on that session.
     */
    private val mfaService by lazy {
        MFAService(appMode == AppMode.LIVE, authDomain, false, "")
    }

    override suspend fun authenticateWithFullAuth(
        credentials: LoginCredentials.Email,
        deviceToken: String,
    ): Result<Unit> {
        SentryHelper.addBreadcrumbWithCategory("Auth: Email authentication started")

        // Failures here are already mapped to LoginError (including MFARequired) and are returned
        // unchanged; exceptions other than TokenResponseException and MFAException propagate to
        // the caller instead.
        val accessTokenResult = getAccessToken(credentials, deviceToken)
        accessTokenResult.onFailure {
            return Result.failure(it)
        }

        // Anything thrown inside this block, including the missing-token error and persistence
        // failures, becomes a failed Result.
        return runCatching {
            val accessToken = accessTokenResult.getOrThrow()
            // The also call runs before throw, so the MissingInfo error is first reported to
            // Sentry and then thrown into runCatching.
            if (accessToken.accessToken.isNullOrEmpty()) throw LoginError.MissingInfo(LoginError.MissingType.AUTH_TOKEN)
                .also(::captureEmailAuthFailIssue)

            // Saves the token and credentials, then forces an immediate refresh that bypasses the
            // throttle.
            persistAndRefreshToken(accessToken, credentials)
        }
    }

    /**
     * Wraps the OAuth password grant in a Result: success carries the token, and token errors map
     * to InvalidCredentials or TokenRequestFailed. An MFA challenge yields MFARequired once an OTP
     * has been sent; if sending fails, the send error is returned instead.
     */
    private suspend fun getAccessToken(
        credentials: LoginCredentials.Email,
        deviceToken: String,
    ): Result<OauthAccessToken> =
        withContext(ioDispatcher) {
            val authService = createAuthServiceBuilder(
                credentials.clientId,
                credentials.clientSecret
            ).authDomain(
                authDomain
            ).build()

            try {
                // This is a blocking call; the enclosing withContext runs it on ioDispatcher.
                val accessToken = authService.requestAccessTokenForResourceCredentials(
                    credentials.username,
                    credentials.password,
                    credentials.scope,
                    OauthAccessType.OFFLINE,
                    deviceToken,
                    DeviceType.ANDROID,
                )
                Result.success(accessToken)
            } catch (exception: TokenResponseException) {
                captureEmailAuthFailIssue(exception)
                Result.failure(
                    if (exception.isCredentialsError()) LoginError.InvalidCredentials() else LoginError.TokenRequestFailed()
                )
            } catch (exception: MFAException) {
                // The credentials are stored before the OTP is sent so that validateOtp can
                // persist the post-MFA token against them; the MFA type is fixed to EMAIL.
                mfaCredentials = credentials
                mfaService.setMFASession(exception.mfaSession).setMFAType(MFATypes.EMAIL)
                // Even a successfully sent OTP is reported as a failure, MFARequired, so the
                // caller knows to ask for the code; a send failure passes its MFAFailed error
                // through.
                generateOtp().fold(
                    onSuccess = {
                        Result.failure(LoginError.MFARequired())
                    },
                    onFailure = {
                        Result.failure(it)
                    }
                )
            }
        }

    /**
     * True when the exception message contains any keyword, ignoring case. For example, "Invalid
     * Password" matches and "Server unavailable" does not; a null message never matches.
     */
    private fun Exception.isCredentialsError() = credentialErrorKeywords.any { word ->
        message?.contains(word, ignoreCase = true) == true
    }

    /**
     * Follows the email flow but has no MFA branch. A missing access token becomes an
     * IllegalStateException rather than LoginError.MissingInfo.
     */
    override suspend fun socialAuthenticateWithFullAuth(credentials: LoginCredentials.Social): Result<Unit> {
        SentryHelper.addBreadcrumbWithCategory("Auth: Social authentication started")

        val accessTokenResult = requestSocialToken(credentials)
        accessTokenResult.onFailure { return Result.failure(it) }

        return runCatching {
            val accessToken = accessTokenResult.getOrThrow()
            if (accessToken.accessToken.isNullOrEmpty()) {
                // The exception is built, reported through captureEmailAuthFailIssue and then
                // thrown inside runCatching, so it ends up as the failed Result.
                IllegalStateException(
                    "Auth : Failed to get Access token"
                ).also(::captureEmailAuthFailIssue)
                    .also { throw it }
            }
            persistAndRefreshToken(accessToken, credentials)
        }
    }


    /**
     * Picks the token request by LoginType. Only TokenResponseException is caught here, so an
     * MFAException or any other exception propagates to the caller.
     */
    private suspend fun requestSocialToken(credentials: LoginCredentials.Social): Result<OauthAccessToken> =
        withContext(ioDispatcher) {
            val authServiceBuilder =
                createAuthServiceBuilder(credentials.clientId, credentials.clientSecret)

            try {
                val accessToken = when (credentials.type) {
                    // Only the Google request also passes socialClientId; the Facebook and
                    // Microsoft requests send just the social token.
                    LoginType.GOOGLE -> authServiceBuilder.build()
                        .requestAccessTokenForGoogleOneTapToken(
                            credentials.socialClientId,
                            credentials.socialToken,
                            credentials.scope,
                            OauthAccessType.OFFLINE,
                            false,
                        )

                    LoginType.FACEBOOK -> authServiceBuilder.build()
                        .requestAccessTokenForFacebookToken(
                            credentials.socialToken,
                            credentials.scope,
                            OauthAccessType.OFFLINE,
                        )

                    LoginType.MICROSOFT -> authServiceBuilder.build()
                        .requestAccessTokenForMicrosoftToken(
                            credentials.socialToken,
                            credentials.scope,
                            OauthAccessType.OFFLINE
                        )

                    // PASSWORD makes no network call: return@withContext leaves the block with
                    // InvalidCredentials and skips the success wrap below.
                    LoginType.PASSWORD -> return@withContext Result.failure(LoginError.InvalidCredentials())

                }

                Result.success(accessToken)
            } catch (exception: TokenResponseException) {
                Result.failure(
                    if (exception.isCredentialsError()) LoginError.InvalidCredentials() else LoginError.TokenRequestFailed()
                )
            }
        }

    /**
     * Writes the token, expiry, client id, client secret and username, plus either the password or
     * the social token depending on the credential type, then refreshes. The refresh comes last
     * because it reads the refresh token, client id and client secret back from preferences.
     */
    private suspend fun persistAndRefreshToken(
        accessToken: OauthAccessToken,
        credentials: LoginCredentials,
    ) {
        withContext(ioDispatcher) {
            SessionAppPreferences.accessToken = accessToken.accessToken
            SessionAppPreferences.userEmail = credentials.username
            SessionAppPreferences.refreshToken = accessToken.refreshToken
            SessionAppPreferences.tokenExpirationTime = accessToken.expires
            SessionAppPreferences.clientId = credentials.clientId
            SessionAppPreferences.clientSecret = credentials.clientSecret
            when (credentials) {
                is LoginCredentials.Email -> SessionAppPreferences.userPassword = credentials.password

                is LoginCredentials.Social -> SessionAppPreferences.socialAccessToken =
                    credentials.socialToken
            }
            // Passing true bypasses the throttle and leaves lastTokenRefreshTime untouched, so
            // this login refresh does not delay the next routine refresh.
            refreshAccessToken(true)
        }
    }

    /**
     * Copies user, account and access-policy fields into SessionAppPreferences and sets the
     * default analytics parameters from the same details.
     */
    override fun persistSessionDetails(sessionDetails: SessionDetails) {
        with(SessionAppPreferences) {
            // companyAccountType is overwritten only when accountType is present; a null keeps the
            // previously stored value.
            sessionDetails.accountDetails.accountType?.let {
                ::companyAccountType.set(it)
            }
            userId = sessionDetails.userDetails.userId
            accountId = sessionDetails.accountDetails.accountId
            firstName = sessionDetails.userDetails.firstName
            lastName = sessionDetails.userDetails.lastName
            userEmail = sessionDetails.userDetails.userEmail
            phone = sessionDetails.userDetails.phone
            photoUrl = sessionDetails.userDetails.photoUrl
            accessTypes = sessionDetails.accessPolicy.role
            permission = sessionDetails.accessPolicy.permissions
            brand = sessionDetails.accountDetails.brandId
            // Any non-null addonBrand marks the user as a scheduling add-on user.
            isSchedulingAddonUser = sessionDetails.accountDetails.addonBrand != null
            addOnBrand = sessionDetails.accountDetails.addonBrand
            isHipaaCompliant = sessionDetails.accountDetails.isFHIR
            accountVerificationStatus = sessionDetails.accountDetails.verificationStatus
            accountVerificationGraceEndDate =
                sessionDetails.accountDetails.verificationGraceEndDate
            accountCreationDate = sessionDetails.accountDetails.creationDate
            // A null brandId is sent to analytics as an empty string.
            AnalyticsHelper.setDefaultEventsParams(
                DefaultAnalyticParams(
                    brandID = sessionDetails.accountDetails.brandId ?: "",
                    brandName = sessionDetails.accountDetails.brandName,
                    accountID = sessionDetails.accountDetails.accountId,
                    userID = sessionDetails.userDetails.userId
                )
            )

        }
    }

    /**
     * Sets hasMultiLocationAccount. Only when it is true are the linked account ids and the
     * current account as primary recorded; when it is false, previously stored values stay as they
     * were.
     */
    override fun persistMultiAccountSessionDetails(sessionDetails: SessionDetails) {
        with(SessionAppPreferences) {
            hasMultiLocationAccount = hasMultiLocationAccountAccess(
                sessionDetails.accountDetails.accountId,
                sessionDetails.linkedAccounts,
                sessionDetails.accessPolicy.permissions
            )
            if (hasMultiLocationAccount) {
                multiLocationAccountIds = sessionDetails.linkedAccounts
                primaryAccountId = sessionDetails.accountDetails.accountId
                SentryHelper.addBreadcrumbWithCategoryAndAdditionalData(
                    message = "MULTI_LOCATION : Multi location enabled for account",
                    category = "multi_location",
                    data = mapOf(
                        "accountId" to sessionDetails.accountDetails.accountId,
                        "linkedAccounts" to sessionDetails.linkedAccounts.toString()
                    )
                )
            }
        }
    }

    /**
     * App lock follows isFHIR; income stats and activity are hidden only for the account id SEN42.
     */
    override fun persistDeviceLevelSettings(
        accountDetails: AccountSessionDetails,
    ) {
        with(AndroidCommonPreference) {
            isAppLockEnabled = accountDetails.isFHIR
            showIncomeStats = accountDetails.accountId != "SEN42"
            showActivity = accountDetails.accountId != "SEN42"
        }
    }

    /**
     * Copies whatever userId and names are already stored, so persistSessionDetails has to run
     * first for these to be the signed-in user's values.
     */
    override fun persistAdminSessionDetails() {
        with(SessionAppPreferences) {
            isAdminLogin = true
            adminLoginUserId = userId
            adminLoginUserFirstName = firstName
            adminLoginUserLastName = lastName
        }
    }

    /**
     * Returns an unbuilt builder so callers can add the auth domain, access type or scopes before
     * build(); LIVE selects the live service.
     */
    private fun createAuthServiceBuilder(
        clientId: String,
        clientSecret: String,
    ): FullAuthOauthService.FullAuthOauthServiceBuilder = FullAuthOauthService.builder(appMode == AppMode.LIVE)
        .clientId(clientId)
        .clientSecret(clientSecret)

    /**
     * Callers run one at a time, so a caller that waited sees the updated lastTokenRefreshTime and
     * skips the network call. For example, with the last refresh at 100000 ms, a call at 120000
     * skips (gap 20000) and a call at 131000 refreshes (gap 31000).
     */
    @Synchronized
    override fun refreshAccessToken(refreshTokenAfterLogin: Boolean): String {
        // Outside of a login, refresh at most once every 30 seconds
        if (refreshTokenAfterLogin ||
            (Date().time - SessionAppPreferences.lastTokenRefreshTime) > 30000
        ) {
            // Nothing is attempted when no refresh token is stored or it is empty; the method then
            // just returns the stored access token.
            SessionAppPreferences.refreshToken?.let { refreshToken ->
                if (refreshToken.isNotEmpty()) {
                    // The client id and secret come from the preferences written at login; null
                    // values are passed as empty strings.
                    val authService = createAuthServiceBuilder(
                        SessionAppPreferences.clientId ?: "",
                        SessionAppPreferences.clientSecret ?: "",
                    ).authDomain(authDomain).build()

                    try {
                        val oauthAccessToken =
                            authService.refreshAccessToken(refreshToken, OauthExpiryType.LONG)
                        SentryHelper.addBreadcrumbWithCategory("Auth : Token Refreshed!")
                        SessionAppPreferences.accessToken = oauthAccessToken.accessToken
                        SessionAppPreferences.tokenExpirationTime = oauthAccessToken.expires
                        // Only successful routine refreshes update the throttle timestamp; a
                        // failed refresh leaves it as it was, so the next call tries again
                        // immediately.
                        if (!refreshTokenAfterLogin) {
                            SessionAppPreferences.lastTokenRefreshTime = Date().time
                        }
                        Log.d(TAG, "Refreshed access token")
                    } catch (exception: TokenResponseException) {
                        SentryHelper.captureMessageForSession(
                            "Token - Refresh token issue",
                            "access_token",
                            exception,
                        )
                        // Only this server error clears both tokens, resets isLogoutFinished and
                        // calls onInvalidRefreshToken; other token errors leave the stored tokens
                        // in place.
                        if (exception.errorResponse?.error == "invalid_refresh_token") {
                            SessionAppPreferences.refreshToken = ""
                            SessionAppPreferences.accessToken = ""
                            SessionAppPreferences.isLogoutFinished = false

                            onInvalidRefreshToken()
                        }
                        exception.printStackTrace()
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        SentryHelper.captureMessageForSession(
                            "Token - Refresh token issue",
                            "access_token",
                            exception,
                        )
                        SentryLogcatAdapter.e(TAG, "refreshAccessToken() exception " + exception)
                    }
                }
            }
        }

        // Returns the stored token whether or not a refresh happened. After a skip or failure it
        // is the old token, and after an invalid refresh token it is empty.
        return SessionAppPreferences.accessToken
    }


    /**
     * Does nothing unless all four arguments are non-null. Both revocations run on ioDispatcher,
     * access token first; if either one throws, the exception propagates and the stored tokens are
     * not cleared.
     */
    override suspend fun revokeAccessToken(
        clientId: String?,
        clientSecret: String?,
        accessToken: String?,
        refreshToken: String?,
    ) {
        // This fixed scope set is passed to the service builder used for both revoke requests.
        val scopes: MutableSet<String> = HashSet()
        scopes.add("setmore.apis-internal.fullaccess")
        scopes.add("contacts-api.full_access")
        scopes.add("awapis.fullaccess")
        scopes.add("anywherecontacts.read")
        scopes.add("fullhistory.client.read")
        scopes.add("fullhistory.read")
        scopes.add("aw-hours.manage")
        scopes.add("anywherecontacts.write")
        scopes.add("scheduling.events.read")
        scopes.add("scheduling.events.manage")
        scopes.add("scheduling.assets.read")
        scopes.add("scheduling.assets.manage")

        if (clientId != null && clientSecret != null && accessToken != null && refreshToken != null) {
            val authService = createAuthServiceBuilder(clientId, clientSecret)
                .accessType(OauthAccessType.OFFLINE)
                .scopes(scopes)
                .build()

            Log.d(TAG, "revokeAccessToken")
            withContext(ioDispatcher) {
                authService.revokeToken(accessToken, OauthTokenTypeHint.ACCESS_TOKEN)
                authService.revokeToken(refreshToken, OauthTokenTypeHint.REFRESH_TOKEN)
            }
            SentryHelper.addBreadcrumbWithCategory("Auth : Token revoked successfully")
            SessionAppPreferences.accessToken = ""
            SessionAppPreferences.refreshToken = ""
        }
    }

    /**
     * Reports a login failure to Sentry under the authentication category; the social flow uses it
     * as well.
     */
    private fun captureEmailAuthFailIssue(exception: Exception) {
        SentryHelper.captureMessageForSession(
            "Auth - Authentication failed",
            "authentication",
            exception,
        )
    }

    /**
     * There are two failure stages. An exception from sendOTP becomes MFAFailed with type UNKNOWN;
     * a response that is not ok becomes a typed MFAFailed thrown by ensureIsSuccessful and caught
     * by runCatching.
     */
    private suspend fun generateOtp(): Result<Unit> = withContext(ioDispatcher) {
        runCatching { mfaService.sendOTP() }
            .getOrElse {
                return@withContext Result.failure(
                    LoginError.MFAFailed(MfaErrorType.UNKNOWN, it.message)
                )
            }.let { generateOtpResponse ->
                runCatching {
                    ensureIsSuccessful(generateOtpResponse)
                }
            }
    }

    /**
     * Uses the same two-stage error mapping as generateOtp, relying on the MFA session already set
     * on mfaService.
     */
    override suspend fun resendOtp(): Result<Unit> = withContext(ioDispatcher) {
        runCatching { mfaService.resendOTP() }
            .getOrElse {
                return@withContext Result.failure(
                    LoginError.MFAFailed(MfaErrorType.UNKNOWN, it.message)
                )
            }.let { resendOtpResponse ->
                runCatching {
                    ensureIsSuccessful(resendOtpResponse)
                }
            }
    }

    /**
     * Verifies the code, checks the response, then persists the token from the response with the
     * credentials saved during the MFA challenge. If no challenge is pending, requireNotNull
     * throws and the call returns a failed Result.
     */
    override suspend fun validateOtp(otp: String, setTrustedDevice: Boolean): Result<Unit> =
        withContext(ioDispatcher) {
            runCatching {
                mfaService.verifyOTP(otp, MFAVerifyRequest().apply {
                    isSaveTrustedDevice = setTrustedDevice
                })
            }.getOrElse {
                return@withContext Result.failure(
                    LoginError.MFAFailed(MfaErrorType.UNKNOWN, it.message)
                )
            }.let { validateOtpResponse ->
                runCatching {
                    ensureIsSuccessful(validateOtpResponse)
                    persistAndRefreshToken(validateOtpResponse.oauthAccessToken, requireNotNull(mfaCredentials))
                }
            }.also {
                // MFA state is cleared only on success, so after a wrong code the session and
                // credentials remain for another validateOtp or resendOtp.
                if (it.isSuccess) {
                    mfaService.setMFASession(null)
                    mfaCredentials = null
                }
            }
        }

    /**
     * Throws when the response is not ok. The error type is the MfaErrorType entry whose code
     * equals mfaCode, or UNKNOWN when none matches; the message prefers response.error over
     * response.msg.
     */
    private fun ensureIsSuccessful(response: MFAResponse) {
        if (response.isOk.not()) {
            SentryHelper.captureMessageForSession(
                "Auth - Authentication failed",
                "otp_verification",
                null,
                mapOf("mfaCode" to response.mfaCode, "message" to response.msg)
            )
            val errorType =
                MfaErrorType.entries.find { type -> type.code == response.mfaCode }
                    ?: MfaErrorType.UNKNOWN
            throw LoginError.MFAFailed(errorType, response.error ?: response.msg)
        }
    }

    /**
     * All three conditions must hold: the account is not SEN42, there is more than one linked
     * account, and the multi-location permission is granted. For example, two linked ids with the
     * permission give true, while one linked id gives false.
     */
    private fun hasMultiLocationAccountAccess(
        accountId: String?,
        linkedAccounts: List<String>,
        roleBasedPermission: Set<String>,
    ): Boolean {
        return accountId != "SEN42" && linkedAccounts.size > 1 &&
                roleBasedPermission.contains("identity.multi.account.client")
    }


}
