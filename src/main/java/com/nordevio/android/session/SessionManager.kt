package com.nordevio.android.session

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.iam.data.jdo.VerificationType

/**
 * Thin view over SessionAppPreferences. Apart from isTokenRefreshed, every value is read from or
 * written to the stored preferences on each call.
 */
class SessionManager(private val authHelper: IAuthHelper) {

    fun provideRefreshTokenAuthenticator(): RefreshTokenAuthenticator {
        return authHelper.getRefreshTokenAuthenticator()
    }

    private val TAG = this.javaClass.simpleName
    val isSessionActive: Boolean
        get() {
            return SessionAppPreferences.isLogin
        }
    private var isTokenRefreshed: Boolean = false

    /**
     * True only when isLogin and isLogoutFinished are both set.
     */
    val isForceLogoutNotInitiated: Boolean
        get() {
            return SessionAppPreferences.isLogin && SessionAppPreferences.isLogoutFinished
        }

    val isInitialSyncCompleted: Boolean
        get() = SessionAppPreferences.isInitialSyncCompleted

    /**
     * Clears the stored session and resets the refresh flag. userLoggedOut only clears isLogin.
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
        get() = SessionAppPreferences.getAccountId().equals("SEN42", true)

    @Throws(SessionManagerException::class)
    fun brandId(): String {
        // The message lambda throws SessionManagerException itself, so callers get that exception
        // instead of IllegalArgumentException.
        return requireNotNull(SessionAppPreferences.getBrand()) { throw SessionManagerException("BrandId is NULL, User not logged in") }
    }

    @Throws(SessionManagerException::class)
    fun userId(): String {
        return requireNotNull(SessionAppPreferences.getUserId()) { throw SessionManagerException("UserId is NULL, User not logged in") }
    }

    @Throws(SessionManagerException::class)
    fun accountId(): String {
        return requireNotNull(SessionAppPreferences.getAccountId()) { throw SessionManagerException("AccountId is NULL, User not logged in") }
    }

    val accessToken: String?
        @Throws(SessionManagerException::class)
        get() {
            return SessionAppPreferences.getAccessToken()
        }

    suspend fun revokeAccessToken(): Result<Unit> {
        val result = authHelper.runSuspendCatching {
            revokeAccessToken(
                SessionAppPreferences.getClientId(),
                SessionAppPreferences.getClientSecret(),
                SessionAppPreferences.getAccessToken(),
                SessionAppPreferences.getRefreshToken()
            )
        }
        if (result.isFailure) {
            // A failed revoke is reported to Sentry and returned, not thrown.
            SentryHelper.captureMessageForSession(
                SessionSentryMessages.REVOKE_ACCESS_TOKEN_ISSUE,
                SessionSentryTags.ACCESS_TOKEN,
                result.exceptionOrNull() as Exception
            )
        }
        if (result.isSuccess) {
            // Builds the text "SessionManager clearSession Revoke Access Token Success".
            SentryHelper.addBreadcrumbWithCategory("$TAG ${"clearSession"} ${"Revoke Access Token Success"}", category = "Clear Session")
        }
        return result
    }

    fun accessType(): AccessType {
        return SessionAppPreferences.getAccessTypes()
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
        // Drops missing parts: first "Ann" with no last name gives "Ann", and both missing gives
        // "".
        return listOfNotNull(SessionAppPreferences.getFirstName(), SessionAppPreferences.getLastName()).joinToString(" ")
    }

    fun userEmail(): String? {
        return SessionAppPreferences.getUserEmail()
    }

    var appMode: Int
        get() = SessionAppPreferences.getAppMode()
        set(value) {
            SessionAppPreferences.setAppMode(value)
        }

    fun setBrandId(brandId: String) {
        SessionAppPreferences.setBrand(brandId)
    }

    fun fetchedUserId(): String? {
        // userId() throws when no user is stored, even where the result would be null.
        val userId = userId()
        return if (hasMultiLocation() || isAdminLogin()) userId else null
    }

    val isCurrentAccountPrimary: Boolean
        get() {
            // Without multi-location, the current account always counts as primary.
            return if (SessionAppPreferences.hasMultiLocationAccount)
                SessionAppPreferences.getPrimaryAccountId() == SessionAppPreferences.getAccountId()
            else true
        }

    fun firebaseToken(): String {
        // With no stored token this throws IllegalArgumentException.
        return requireNotNull(SessionAppPreferences.getFirebaseToken())
    }

    fun hasAdminRights(): Boolean {
        // This match is case-sensitive, while isSchedulingInternalUser ignores case, so "sen42"
        // counts as internal but not admin. accountId() throws when not logged in.
        return accountId() == "SEN42" || accessType() == AccessType.ADMIN || accessType() == AccessType.OWNER
    }

    fun setCompanyId(companyId: String) {
        SessionAppPreferences.setCompanyId(companyId)
    }

    fun fetchCompanyId(): String {
        return requireNotNull(SessionAppPreferences.getCompanyId())
    }

    fun setSocialSignupType(signupType: String) {
        SessionAppPreferences.setSocialSignupType(signupType)
    }

    fun getSocialSignupType(): String? {
        return SessionAppPreferences.getSocialSignupType()
    }

    fun setFromSignUpFlow(isFromSignUp: Boolean = true) {
        SessionAppPreferences.isFromSignUp = isFromSignUp
    }

    fun getAccountVerificationStatus(): VerificationType {
        // Matches the stored text against enum names exactly. A null or unknown value falls back
        // to VERIFIED.
        val accountVerificationStatus = VerificationType.entries.firstOrNull { it.name == SessionAppPreferences.getAccountVerificationStatus() }
        return accountVerificationStatus ?: VerificationType.VERIFIED
    }

    fun getAccountVerificationGracePeriod(): Long? {
        return SessionAppPreferences.getAccountVerificationGraceEndDate()
    }

    fun getAccountCreationDate(): Long? {
        return SessionAppPreferences.getAccountCreationDate()
    }

    fun isFromSignUpFlow():Boolean{
        return SessionAppPreferences.isFromSignUp
    }

    fun isLegacyAccountVerification() : Boolean {
        // Compares the raw stored string, without the enum mapping above.
        return SessionAppPreferences.getAccountVerificationStatus() =="LEGACY_VERIFIED"
    }

}
