/*
 * Drives the email login screen: the UI writes email and password into a state flow, loginUser
 * checks them and runs the login use case, and on success the contact account is switched before a
 * sync starts. Each failure type becomes a one-shot error message, a replayed navigation event, or
 * LiveData flags that open the new-password screen. Account activation reuses the same session
 * path. One tracked job keeps a second login from starting while one is still running.
 */
package com.nordevio.container.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.domain.LoginError
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.utils.EmailValidator
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.account_management.ActivateAccountUseCase
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.domain.usercase.LoginUseCase
import com.nordevio.container.presentation.analytics.FirebaseAnalytics.logAnalyticsEvent
import com.nordevio.container.presentation.analytics.FirebaseAnalytics.logLoginEvent
import com.nordevio.container.presentation.helper.LoginErrorMapper
import com.nordevio.container.presentation.state.LoginUiState
import com.nordevio.container.presentation.ui.events.LoginErrorMessage
import com.nordevio.container.presentation.ui.events.LoginEvent
import com.nordevio.scheduling.SyncManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.lifecycle.HiltViewModel
import io.sentry.SentryLevel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
internal class LoginViewModel @Inject constructor(
    private val contactSdk: ContactSdk,
    private val loginUseCase: LoginUseCase,
    private val activateAccount: ActivateAccountUseCase,
    private val errorMapper: LoginErrorMapper,
    private val syncManager: SyncManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    internal val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * With replay = 1, the last navigation event is delivered again to each new collector, so an
     * event emitted while the screen is not collecting still reaches it later.
     */
    private val loginEventsFlow = MutableSharedFlow<LoginEvent>(replay = 1)
    val loginEvents: SharedFlow<LoginEvent> = loginEventsFlow.asSharedFlow()

    /**
     * There is no replay, so messages emitted with no collector are lost. The one-slot buffer lets
     * the non-suspending tryEmit in loginUser succeed while a collector is still handling the
     * previous message.
     */
    private val errors = MutableSharedFlow<LoginErrorMessage>(extraBufferCapacity = 1)
    val uiErrors: SharedFlow<LoginErrorMessage> = errors.asSharedFlow()
    val launchNewPasswordFragment = MutableLiveData(false)
    /**
     * A getter, so each use calls Firebase.analytics instead of keeping an instance in a field.
     */
    private val firebaseAnalytics: FirebaseAnalytics
        get() = Firebase.analytics

    private val _isNewPasswordSet = MutableLiveData(false)
    val isNewPasswordSet: LiveData<Boolean>
        get() = _isNewPasswordSet

    private var loginJob: Job? = null

    fun loginUser() {
        // Ignores repeated taps while the earlier login coroutine is still active. A finished or
        // cancelled job lets the next call through.
        if (loginJob?.isActive == true) return
        // Validation runs before anything is launched and also writes the isValidEmail and
        // isValidPassword flags into the UI state.
        if (!isLoginInputValid()) {
            errors.tryEmit(LoginErrorMessage.FailedToStartLoginProcess)
            return
        }

        loginJob = viewModelScope.launch {
            // Both values are read when the coroutine runs, not when loginUser was called, and
            // surrounding whitespace is removed before they are sent.
            val email = _uiState.value.email.trim()
            val password = _uiState.value.password.trim()

            // fold runs the first lambda with the success value and the second with the failure's
            // Throwable.
            loginUseCase.loginUser(email, password).fold({
                createUserSession()
            }, {
                handleLoginError(it)
            })
        }
    }

    private suspend fun createUserSession() {
        SessionAppPreferences.appVersionCode = 5801
        Log.i(TAG, "CurrentVersion: ${SessionAppPreferences.appVersionCode}")

        // onSwitchAccount runs on the IO dispatcher, and join suspends until it finishes, so the
        // sync only starts after the account switch is done.
        viewModelScope.launch(Dispatchers.IO) {
            contactSdk.onSwitchAccount()
        }.join()

        startInitialSync()
    }

    fun onEmailChanged(input: String) {
        _uiState.update { currentState ->
            currentState.copy(
                email = input
            )
        }
    }

    fun onPasswordChanged(input: String) {
        _uiState.update { currentState ->
            currentState.copy(
                password = input
            )
        }
    }

    /**
     * error.message.toString() turns a null message into the text "null" for the analytics event.
     */
    private suspend fun handleLoginError(error: Throwable) {
        logLoginEvent(
            firebaseAnalytics,
            "",
            "Login_Email_Failed",
            error.message.toString()
        )

        when (error) {
            is LoginError.ActivationNeeded -> errors.emit(LoginErrorMessage.ActivateAccountDialog)
            is LoginError.CannotActivateAccount -> errors.emit(LoginErrorMessage.CannotActivateAccountDialog)
            is LoginError.MigrationNotCompleted -> loginEventsFlow.emit(LoginEvent.OPEN_MIGRATION_SCREEN)
            is LoginError.MFARequired -> loginEventsFlow.emit(LoginEvent.OPEN_OTP_SCREEN)
            is LoginError.MFAFailed -> {
                errors.emit(
                    LoginErrorMessage.MFAFailedDialog(errorMapper.getErrorMessage(error))
                )
            }

            is LoginError.InvitationPending -> {
                // Both flags are set; the new-password screen is driven by LiveData here, not by
                // the flows.
                _isNewPasswordSet.value = true
                launchNewPasswordFragment.value = true
            }

            else -> errors.emit(LoginErrorMessage.Toast(errorMapper.getErrorMessage(error)))
        }
    }


    fun activateAccount() {
        viewModelScope.launch {
            // A successful activation takes the same session-creation path as a normal login.
            activateAccount.invoke().fold({
                createUserSession()
            }, { error ->
                SentryHelper.addBreadcrumbWithCategory("Auth: Error in account activation")
                // Uses the defaults: no exception and ERROR level. The extra info includes the
                // email currently in the UI state.
                addSentryMessageForLoginFail()
                errors.emit(LoginErrorMessage.Toast(errorMapper.getErrorMessage(error)))
            })
        }
    }

    /**
     * Wipes both the session preferences and the shared common preferences. None of the login
     * paths in this class call it.
     */
    fun clearSession() {
        SessionAppPreferences.clearSessionInfo()
        AndroidCommonPreference.clearSharedPreferences()
    }

    private fun addSentryMessageForLoginFail(
        exception: Exception? = null,
        sentryLevel: SentryLevel = SentryLevel.ERROR,
    ) {
        SentryHelper.captureMessageForContainer(
            message = "Auth - Email login failed",
            featureTag = "email_auth",
            exception = exception,
            additionInfo = mapOf(
                "source" to "email_login",
                "user_email" to _uiState.value.email
            ),
            sentryLevel = sentryLevel
        )
    }

    /**
     * Public, so calling it from the UI also updates the email-validity flag shown in the state.
     */
    fun isValidEmail(): Boolean {
        val isValid = EmailValidator.isEmailValid(_uiState.value.email)
        _uiState.update { currentState ->
            currentState.copy(
                isValidEmail = isValid
            )
        }
        return isValid
    }

    private fun isValidPassword(): Boolean {
        // Only emptiness is checked, so any non-empty password passes.
        val isValid = _uiState.value.password.isNotEmpty()
        _uiState.update { currentState ->
            currentState.copy(
                isValidPassword = isValid
            )
        }
        return isValid
    }

    private fun isLoginInputValid(): Boolean {
        // && short-circuits, so with an invalid email the password flag keeps its previous value.
        return isValidEmail() && isValidPassword()
    }

    private fun startInitialSync() {
        SentryHelper.addBreadcrumbWithCategory("Login: LoginWithEmail navigate to sync view")
        logAnalyticsEvent(
            "LOGIN_WITH_EMAIL_FRAGMENT",
            "Login_Email_Success"
        )
        // The sync is launched and not awaited, so createUserSession returns as soon as it has
        // started.
        viewModelScope.launch {
            syncManager.startSync(isFromSignup = false)
        }
    }

    companion object {
        private const val TAG = "VersionManager"
    }
}
