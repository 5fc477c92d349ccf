/*
 * Runs social-account sign-up and login for the container screens. signUp sends the social data to
 * the sign-up use case and, on success or an unclassified failure, calls
 * authenticateToFullAuthWithSocialLogin, which logs in through the login use case. A successful
 * login or account activation goes through createUserSession and then startInitialSync, which logs
 * analytics and either emits a navigation event or starts sync. Results reach the UI through
 * LiveData for toasts, closing and the new-password screen, and through two shared flows for
 * navigation events and error dialogs.
 */
package com.nordevio.container.presentation.viewmodel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.android.session.LoginType
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.domain.LoginError
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.account_management.ActivateAccountUseCase
import com.nordevio.container.R
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.data.model.SocialSignUpRequest
import com.nordevio.container.domain.usercase.LoginUseCase
import com.nordevio.container.domain.usercase.SocialSignupUseCase
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.container.presentation.helper.toMessageRes
import com.nordevio.container.presentation.state.SocialSignupState
import com.nordevio.container.presentation.ui.events.LoginErrorMessage
import com.nordevio.container.presentation.ui.events.LoginEvent
import com.nordevio.container.presentation.ui.fragments.SocialAuthFragmentArgs
import com.nordevio.scheduling.Constants
import com.nordevio.scheduling.SyncManager
import com.facebook.login.LoginManager
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import io.sentry.SentryLevel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class SocialAuthViewModel @Inject constructor(
    private val contactSdk: ContactSdk,
    private val loginUseCase: LoginUseCase,
    private val activateAccount: ActivateAccountUseCase,
    private val syncManager: SyncManager,
    private val signUpUseCase: SocialSignupUseCase,
    private val sessionManager: SessionManager,
    private val facebookLoginManager: LoginManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Navigation arguments of the social auth screen; startInitialSync reads isFromLoginPage and
     * loginType from them.
     */
    private val args = SocialAuthFragmentArgs.fromSavedStateHandle(savedStateHandle)
    /**
     * Holds the running login coroutine so that a second login request is ignored while one is
     * still active.
     */
    private var loginJob: Job? = null

    /**
     * Holds a string resource id. It is set through value, so it must be written on the main
     * thread.
     */
    internal val toastMessage = MutableLiveData<Int>()
    private fun showToastMessage(message: Int) {
        this.toastMessage.value = message
    }

    /**
     * Set to true to ask the view to close after an error or a finished flow.
     */
    internal var closeView = MutableLiveData<Boolean>()
    private fun navigateUp(isClose: Boolean) {
        this.closeView.value = isClose
    }

    var socialSignupState = SocialSignupState()

    private val TAG = "SocialAuthViewModel"

    /**
     * Both flags become true only when login fails with InvitationPending. The new-password flag
     * is reset to false at the start of every login.
     */
    val launchNewPasswordFragment = MutableLiveData(false)
    private val _isNewPasswordSet = MutableLiveData(false)
    val isNewPasswordSet: LiveData<Boolean> = _isNewPasswordSet

    // Source of truth for events.
    private val loginEventsFlow = MutableSharedFlow<LoginEvent>()
    /**
     * Neither flow has replay or buffer: emit waits until current collectors receive the event,
     * and an event emitted while nothing collects is lost.
     */
    val loginEvents: SharedFlow<LoginEvent> = loginEventsFlow.asSharedFlow()

    private val errors = MutableSharedFlow<LoginErrorMessage>()
    val uiErrors: SharedFlow<LoginErrorMessage> = errors.asSharedFlow()

    fun logoutFaceBookSession() = facebookLoginManager.logOut()

    fun getFacebookManager(): LoginManager {
        return facebookLoginManager
    }

    /**
     * Uses Constants.SCOPE unless a scope is passed. socialLoginUser returns a Result, so success
     * and failure are handled in the same coroutine on the main dispatcher.
     */
    fun authenticateToFullAuthWithSocialLogin(
        socialSignupState: SocialSignupState, scope: HashSet<String> = Constants.SCOPE,
    ) {
        // A call made while an earlier login is still running returns here without doing anything.
        if (loginJob?.isActive == true) {
            return
        }

        _isNewPasswordSet.value = false
        loginJob = viewModelScope.launch {
            loginUseCase.socialLoginUser(
                socialSignupState.email, socialSignupState.idToken, socialSignupState.clientId,
                socialSignupState.socialType, scope
            ).onSuccess {
                createUserSession()
            }.onFailure { handleLoginFailure(it) }
        }

    }

    /**
     * Error subtypes must stay before the general LoginError branch, since that branch matches
     * every LoginError. Throwables that are not LoginError get a generic toast.
     */
    private suspend fun handleLoginFailure(error: Throwable) {
        when (error) {
            is LoginError.MigrationNotCompleted -> loginEventsFlow.emit(LoginEvent.OPEN_MIGRATION_SCREEN)
            is LoginError.ActivationNeeded -> errors.emit(LoginErrorMessage.ActivateAccountDialog)
            is LoginError.CannotActivateAccount -> {
                errors.emit(LoginErrorMessage.CannotActivateAccountDialog)
            }
            is LoginError.InvitationPending -> {
                // InvitationPending is the only case that neither shows a toast nor closes the
                // view. It switches to the new-password flow instead.
                _isNewPasswordSet.value = true
                launchNewPasswordFragment.value = true
            }
            // Other login errors.
            is LoginError -> {
                showToastMessage(error.toMessageRes())
                navigateUp(true)
            }
            // Unexpected errors during login.
            else -> {
                showToastMessage(R.string.container_error_occurred_while_login_message)
                navigateUp(true)

            }
        }
    }

    /**
     * Shared by login success and account activation.
     */
    private suspend fun createUserSession() {
        // Writes a fixed version code into session preferences before the session is set up.
        SessionAppPreferences.appVersionCode = 5801
        Log.i("VersionManager", "CurrentVersion: ${SessionAppPreferences.appVersionCode}")
        // join makes the caller wait for the IO work, so the account switch finishes before the
        // session is marked logged in and sync begins.
        viewModelScope.launch(Dispatchers.IO) {
            contactSdk.onSwitchAccount()
        }.join()
        sessionManager.userLoggedIn()
        startInitialSync()
    }

    /**
     * A null socialType or signature is sent as an empty string.
     */
    fun signUp(socialSignupState: SocialSignupState, emailHashSignature: String?) {
        viewModelScope.launch {
            signUpUseCase.signUp(
                with(socialSignupState) {
                    SocialSignUpRequest(
                        accessToken = accessToken,
                        brandId = brandId,
                        countryCode = countryCode,
                        nationalNumber = nationalNumber,
                        timeZone = timeZone,
                        ipAddress = ipAddress,
                        geoLocation = geoLocation
                    )
                },
                socialType = socialSignupState.socialType.orEmpty(),
                emailHashSignature.orEmpty()
            ).onSuccess { response ->
                if (response?.success == true) {
                    // The signup type is stored before the login that follows, so the session
                    // already holds it when createUserSession runs.
                    sessionManager.setSocialSignupType(socialSignupState.socialType)
                    SentryHelper.addBreadcrumbWithCategory("signUp success with authenticateToFullAuthWithSocialLogin")
                    authenticateToFullAuthWithSocialLogin(socialSignupState)
                } else {
                    if (response != null) {
                        when {
                            // Checks run in this order: an existing account, then two known error
                            // texts compared ignoring case, then any other error. A response with
                            // no error that is not a success still falls through to a login
                            // attempt.
                            response.alreadyCreated -> {
                                SentryHelper.addBreadcrumbWithCategory("Auth: account already exists for social auth")
                                showToastMessage(R.string.container_social_auth_screen_account_already_exists)
                                navigateUp(true)
                            }
                            response.error?.equals("Unauthorized operation - internal contact", true) == true -> {
                                SentryHelper.addBreadcrumbWithCategory(
                                    category = "Auth: Unauthorized issue during social auth",
                                    message = "error: ${response.error ?: ""}"
                                )
                                showToastMessage(R.string.container_social_auth_screen_error_creating_account)
                                navigateUp(true)
                            }
                            response.error?.equals("Auth User is null or Doesn't have mail address.", true) == true -> {
                                SentryHelper.addBreadcrumbWithCategory(
                                    category = "Auth: No email issue during social auth",
                                    message = "error: ${response.error ?: ""}"
                                )
                                showToastMessage(R.string.container_social_auth_screen_error_creating_account_without_email)
                                navigateUp(true)
                            }
                            response.error != null -> {
                                SentryHelper.addBreadcrumbWithCategory(
                                    category = "Auth: Error occurred during social auth",
                                    message = "error: ${response.error ?: ""}"
                                )
                                showToastMessage(R.string.container_social_auth_screen_error_creating_account)
                                navigateUp(true)
                            }
                            else -> {
                                SentryHelper.addBreadcrumbWithCategory("signUp fail with authenticateToFullAuthWithSocialLogin")
                                authenticateToFullAuthWithSocialLogin(socialSignupState)
                            }
                        }
                    }
                    // Logged at INFO for every response that is not a success, including a null
                    // response. A null response shows no toast and does not close the view.
                    addSentryMessageForSocialLoginFail(sentryLevel = SentryLevel.INFO)
                }
            }.onFailure {
                // The exception message picks the toast: any message containing invalid_token
                // gives the credentials message, and a message equal to 500 gives the no-email
                // message.
                addSentryMessageForSocialLoginFail(it)
                // LiveData values here are set with value, so this block switches to the main
                // thread first.
                withContext(Dispatchers.Main) {
                    it.printStackTrace()
                    if (it.message?.contains("invalid_token") == true) {
                        showToastMessage(R.string.container_invalid_login_credentials_message)
                    } else if (it.message == "500") {
                        showToastMessage(R.string.container_social_auth_screen_error_creating_account_without_email)
                    } else {
                        showToastMessage(R.string.container_social_auth_screen_something_went_wrong_message)
                    }
                    navigateUp(true)
                }
            }
        }

    }

    /**
     * True when the policy grants either manage permission. A null policy gives false.
     */
    fun isValidUserForAdminLogin(accessPolicy: Set<String>?) =
        accessPolicy?.contains("awapis.support.schedulingservice.account.manage") == true ||
                accessPolicy?.contains("awapis.support.answeringservice.account.manage") == true

    fun activateAccount() {
        viewModelScope.launch {
            // Success takes the same session path as a social login. Failure shows a toast but
            // leaves the view open.
            activateAccount.invoke().onSuccess {
                createUserSession()
            }.onFailure {
                SentryHelper.addBreadcrumbWithCategory("Auth: Error in account activation")
                addSentryMessageForSocialLoginFail()
                showToastMessage(R.string.container_error_occurred_while_login_support_message)
            }
        }
    }

    fun clearSession() {
        // Clears both the session preferences and the common shared preferences.
        SessionAppPreferences.clearSessionInfo()
        AndroidCommonPreference.clearSharedPreferences()
    }

    private fun addSentryMessageForSocialLoginFail(
        error: Throwable? = null, sentryLevel: SentryLevel = SentryLevel.ERROR
    ) = SentryHelper.captureMessageForContainer(
        "Auth - Social authentication failed", "social_auth",
        error as? Exception, sentryLevel = sentryLevel
    )

    private suspend fun startInitialSync() {
        // Builds the analytics label from the entry point and provider. For example,
        // isFromLoginPage true with the Google descriptor gives Login_Google_Success. Any other
        // login type logs no event.
        val component = if (args.isFromLoginPage) "Login_" else "Signup_"
        // A missing user id is logged as an empty string.
        val userId = SessionAppPreferences.userId ?: ""
        val operationLabel = when (args.loginType) {
            LoginType.GOOGLE.descriptor -> component + "Google_Success"
            LoginType.FACEBOOK.descriptor -> component + "Facebook_Success"
            else -> null
        }

        operationLabel?.let {
            FirebaseAnalytics.logLoginEvent(Firebase.analytics, "", operationLabel, userId)
        }

        // Sign-up always leads to onboarding. Login leads to the admin screen for users with a
        // manage permission, otherwise to sync.
        if (!args.isFromLoginPage) {
            loginEventsFlow.emit(LoginEvent.OPEN_ONBOARDING_SCREEN)
        } else {
            if (isValidUserForAdminLogin(SessionAppPreferences.permission)) {
                loginEventsFlow.emit(LoginEvent.OPEN_ADMIN_LOGIN_SCREEN)
            } else {
                SentryHelper.addBreadcrumbWithCategory("Login: LoginWithEmail navigate to sync view")
                syncManager.startSync(false)
            }
        }
    }

}
