/*
 * Presents the session state stored in SessionAppPreferences through typed accessors and hands
 * token refresh and revocation to the injected IAuthHelper. Most members read or write one
 * preference directly, so each call sees whatever was last stored. brandId, userId and accountId
 * throw SessionManagerException when their value is null, so they are only usable once login data
 * has been saved. Derived checks such as hasAdminRights and fetchedUserId call those throwing
 * accessors and inherit their failure. revokeAccessToken sends the stored credentials, reports the
 * outcome through SentryHelper and returns the Result to the caller.
 */
package com.nordevio.android.session

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.iam.data.jdo.VerificationType

class SessionManager(private val authHelper: IAuthHelper) {

    /**
     * Returns the authenticator held by authHelper; SessionModule exposes it through dependency
     * injection as the RefreshTokenAuthenticator.
     */
    fun provideRefreshTokenAuthenticator(): RefreshTokenAuthenticator {
        return authHelper.refreshTokenAuthenticator
    }

    private val TAG = this.javaClass.simpleName
    val isSessionActive: Boolean
        get() {
            return SessionAppPreferences.isLogin
        }
    private var isTokenRefreshed: Boolean = false

    /**
     * True only when both the login flag and the logout-finished flag are set; if either is false,
     * this is false.
     */
    val isForceLogoutNotInitiated: Boolean
        get() {
            return SessionAppPreferences.isLogin && SessionAppPreferences.isLogoutFinished
        }

    val isInitialSyncCompleted: Boolean
        get() = SessionAppPreferences.isInitialSyncCompleted

    /**
     * Clears the stored session through clearSessionInfo. userLoggedOut, by contrast, only flips
     * isLogin and leaves ids and tokens in place.
     */
    fun logoutUser() {
        SessionAppPreferences.clearSessionInfo()
        isTokenRefreshed = false
    }

    fun userLoggedIn() {
        SessionAppPreferences.isLogin = true
    }

    fun userLoggedOut() {
        SessionAppPreferences.isLogin = false
    }

    // Compared against the internal scheduling account id
    val isSchedulingInternalUser: Boolean
        get() = SessionAppPreferences.accountId.equals("SEN42", true)

    @Throws(SessionManagerException::class)
    fun brandId(): String {
        // The lazy message block throws SessionManagerException itself, so a missing value reaches
        // callers as that exception rather than as requireNotNull's IllegalArgumentException.
        return requireNotNull(SessionAppPreferences.brand) { throw SessionManagerException("BrandId is NULL, User not logged in") }
    }

    @Throws(SessionManagerException::class)
    fun userId(): String {
        return requireNotNull(SessionAppPreferences.userId) { throw SessionManagerException("UserId is NULL, User not logged in") }
    }

    @Throws(SessionManagerException::class)
    fun accountId(): String {
        return requireNotNull(SessionAppPreferences.accountId) { throw SessionManagerException("AccountId is NULL, User not logged in") }
    }

    /**
     * Yields null when no token is stored. The JvmName gives Java callers accessToken() as the
     * getter name.
     */
    val accessToken: String?
        @JvmName("accessToken")
        @Throws(SessionManagerException::class)
        get() {
            return SessionAppPreferences.accessToken
        }

    // Callers read the token in both forms.
    fun getAccessToken(): String? = accessToken

    suspend fun revokeAccessToken(): Result<Unit> {
        // authHelper is the receiver of the block, so the inner revokeAccessToken call resolves to
        // IAuthHelper's method. The client id, client secret, access token and refresh token are
        // read from preferences at call time.
        val result = authHelper.runSuspendCatching {
            revokeAccessToken(
                SessionAppPreferences.clientId,
                SessionAppPreferences.clientSecret,
                SessionAppPreferences.accessToken,
                SessionAppPreferences.refreshToken
            )
        }
        if (result.isFailure) {
            SentryHelper.captureMessageForSession(
                SessionSentryMessages.REVOKE_ACCESS_TOKEN_ISSUE,
                SessionSentryTags.ACCESS_TOKEN,
                result.exceptionOrNull() as Exception
            )
        }
        if (result.isSuccess) {
            // The interpolation produces "<TAG> clearSession Revoke Access Token Success" under
            // the "Clear Session" category.
            SentryHelper.addBreadcrumbWithCategory("$TAG ${"clearSession"} ${"Revoke Access Token Success"}", category = "Clear Session")
        }
        // The Result is returned unchanged, so the caller decides what to do after a failed
        // revoke.
        return result
    }

    fun accessType(): AccessType {
        // The not-null assertion throws NullPointerException when no access type is stored.
        return SessionAppPreferences.accessTypes!!
    }

    fun isAdminLogin(): Boolean {
        return SessionAppPreferences.isAdminLogin
    }

    fun isHipaaAccount(): Boolean {
        return SessionAppPreferences.isHipaaCompliant
    }

    fun isSchedulingAddonUser(): Boolean {
        return SessionAppPreferences.isSchedulingAddonUser
    }

    fun hasMultiLocation(): Boolean {
        return SessionAppPreferences.hasMultiLocationAccount
    }

    fun userFullName(): String {
        // Null parts are dropped before joining. First "A" and last "B" give "A B", only "A" gives
        // "A", and both null give an empty string.
        return listOfNotNull(SessionAppPreferences.firstName, SessionAppPreferences.lastName).joinToString(" ")
    }

    fun userEmail(): String? {
        return SessionAppPreferences.userEmail
    }

    var appMode: Int
        get() = SessionAppPreferences.appMode
        set(value) {
            SessionAppPreferences.appMode = value
        }

    fun setBrandId(brandId: String) {
        SessionAppPreferences.brand = brandId
    }

    fun fetchedUserId(): String? {
        // userId() runs before the check, so a missing user id throws even for single-location,
        // non-admin users whose result would otherwise be null.
        val userId = userId()
        return if (hasMultiLocation() || isAdminLogin()) userId else null
    }

    fun isCurrentAccountPrimary(): Boolean {
            // A single-location account always counts as primary. A multi-location account is
            // primary only when its current accountId equals the stored primaryAccountId.
            return if (SessionAppPreferences.hasMultiLocationAccount)
                SessionAppPreferences.primaryAccountId == SessionAppPreferences.accountId
            else true
    }

    fun firebaseToken(): String {
        // There is no message block here, so a missing token throws IllegalArgumentException
        // rather than SessionManagerException.
        return requireNotNull(SessionAppPreferences.firebaseToken)
    }

    fun hasAdminRights(): Boolean {
        // Evaluation short-circuits left to right. accountId() throws if the id is missing, and
        // accessType() can run twice and throws if no access type is stored.
        return accountId() == "SEN42" || accessType() == AccessType.ADMIN || accessType() == AccessType.OWNER
    }

    fun setCompanyId(companyId: String) {
        SessionAppPreferences.companyId = companyId
    }

    fun fetchCompanyId(): String {
        // A missing company id throws IllegalArgumentException.
        return requireNotNull(SessionAppPreferences.companyId)
    }

    fun setSocialSignupType(signupType: String) {
        SessionAppPreferences.socialSignupType = signupType
    }

    fun getSocialSignupType(): String? {
        return SessionAppPreferences.socialSignupType
    }

    /**
     * With no argument, this marks the session as coming from sign-up.
     */
    fun setFromSignUpFlow(isFromSignUp: Boolean = true) {
        SessionAppPreferences.isFromSignUp = isFromSignUp
    }

    fun getAccountVerificationStatus(): VerificationType {
        // Matches the stored string against enum names exactly. A null or unmatched value falls
        // back to VERIFIED.
        val accountVerificationStatus = VerificationType.entries.firstOrNull { it.name == SessionAppPreferences.accountVerificationStatus }
        return accountVerificationStatus ?: VerificationType.VERIFIED
    }

    fun getAccountVerificationGracePeriod(): Long? {
        return SessionAppPreferences.accountVerificationGraceEndDate
    }

    fun getAccountCreationDate(): Long? {
        return SessionAppPreferences.accountCreationDate
    }

    fun isFromSignUpFlow():Boolean{
        return SessionAppPreferences.isFromSignUp
    }

    fun isLegacyAccountVerification() : Boolean {
        // Compares the raw stored string directly rather than going through the VerificationType
        // mapping above.
        return SessionAppPreferences.accountVerificationStatus =="LEGACY_VERIFIED"
    }

}
