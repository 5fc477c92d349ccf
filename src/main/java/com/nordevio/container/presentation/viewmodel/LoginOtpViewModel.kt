/*
 * Drives the one-time-code step of email login: the screen calls submit or resendCode, and each
 * checks connectivity, marks the state loading and runs the matching LoginOtpUseCase call in
 * viewModelScope. Results come back two ways. Lasting screen data goes into the uiState StateFlow,
 * while one-off events such as dialogs and messages go out through the uiActions SharedFlow. MFA
 * failures from either path share one mapping in handleOtpError, and a successful validation hands
 * off to session setup and sync. The email and password come from the navigation arguments, and
 * the support entries delegate to the support manager and client.
 */
package com.nordevio.container.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.domain.LoginError
import com.nordevio.android.session.domain.MfaErrorType
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.container.R
import com.nordevio.container.domain.usercase.LoginOtpUseCase
import com.nordevio.container.presentation.actions.LoginOtpAction
import com.nordevio.container.presentation.state.LoginOtpUiState
import com.nordevio.container.presentation.ui.fragments.LoginOtpFragmentArgs
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.scheduling.SyncManager
import com.nordevio.scheduling.support.ExternalSupportClient
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class LoginOtpViewModel @Inject constructor(
    private val otpUseCase: LoginOtpUseCase,
    private val contactSdk: ContactSdk,
    private val supportManager: SupportManager,
    private val supportClient: ExternalSupportClient,
    private val networkObserver: NetworkObserver,
    private val syncManager: SyncManager,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Must stay above _uiState: property initializers run in declaration order, and
     * createInitialState reads args, so moving this below would read it before it is set.
     */
    private val args = LoginOtpFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val _uiState = MutableStateFlow(createInitialState())
    val uiState: StateFlow<LoginOtpUiState> = _uiState.asStateFlow()

    /**
     * With replay 0, actions emitted while nothing collects are dropped rather than kept for a
     * later collector; the one extra buffer slot lets the non-suspending tryEmit calls in the
     * network checks succeed while a collector is attached and the slot is free.
     */
    private val _uiActions = MutableSharedFlow<LoginOtpAction>(replay = 0, extraBufferCapacity = 1)
    val uiActions: SharedFlow<LoginOtpAction> = _uiActions.asSharedFlow()

    private fun createInitialState(): LoginOtpUiState {
        val email = args.email
        // Remote config is read once here, so later config changes do not reach a state that
        // already exists.
        val trustedDeviceEnabled =
            remoteConfigManager.state.value.isTrustedDeviceEnabled
        val show2faHelpButton = remoteConfigManager.state.value.show2faHelpButton
        return LoginOtpUiState(
            email = email,
            supportPhoneNumber = "+1 (800) 555-0100",
            supportArticleUrl = "https://support.example",
            bookSupportUrl = "https://onboarding.example/services/00000000-0000-0000-0000-000000000000",
            isTrustedDeviceFeatureEnabled = trustedDeviceEnabled,
            showGetHelpButtonRemoteValue = show2faHelpButton
        )
    }

    fun resendCode() {
        // When offline, nothing is sent and the loading flag is not touched; tryEmit is used
        // because this function does not suspend.
        if (!networkObserver.isInternetConnected.value) {
            _uiActions.tryEmit(LoginOtpAction.ShowNoNetworkMessage)
            return
        }

        // Clearing errorStringRes here removes any inline invalid-code text from the previous
        // attempt before the new request starts.
        _uiState.update { it.copy(isLoading = true, errorStringRes = null) }

        viewModelScope.launch {
            otpUseCase.resendOtp().fold(
                onSuccess = {
                    _uiState.update { it.copy(isLoading = false) }
                    _uiActions.emit(
                        LoginOtpAction.ShowResentConfirmation(
                            email = args.email
                        )
                    )
                },
                onFailure = { error ->
                    _uiState.update { it.copy(isLoading = false) }
                    when (error) {
                        is LoginError.MFAFailed -> handleOtpError(error)
                        else -> {
                            // Unlike submit, a non-MFA resend failure also re-enables the input
                            // and leaves attemptCount unchanged.
                            _uiState.update { it.copy(errorStringRes = null, isInputEnabled = true) }
                            _uiActions.emit(LoginOtpAction.ShowNewLoginRequiredDialog(error))
                        }
                    }
                }
            )
        }
    }

    fun submit(otpCode: String) {
        if (!networkObserver.isInternetConnected.value) {
            _uiActions.tryEmit(LoginOtpAction.ShowNoNetworkMessage)
            return
        }

        _uiState.update { it.copy(isLoading = true, errorStringRes = null) }

        // On success isLoading is not reset, so the screen stays in its loading state while
        // createUserSession runs.
        viewModelScope.launch {
            // The checkbox value is read from the state when this coroutine runs, so it reflects
            // the last call to onTrustThisDeviceChecked before submit.
            otpUseCase.validateOtp(
                otp = otpCode,
                email = args.email,
                password = args.password,
                setTrustedDevice = _uiState.value.isTrustThisDeviceChecked
            ).fold(
                onSuccess = {
                    createUserSession()
                },
                onFailure = { error ->
                    _uiState.update { it.copy(isLoading = false) }
                    when (error) {
                        is LoginError.MFAFailed -> handleOtpError(error)
                        else -> {
                            // attemptCount grows only on non-MFA failures of submit; for example,
                            // two such failures take it from 0 to 2, while wrong-code MFA failures
                            // leave it unchanged.
                            _uiState.update {
                                it.copy(errorStringRes = null, attemptCount = it.attemptCount + 1)
                            }
                            _uiActions.emit(LoginOtpAction.ShowNewLoginRequiredDialog(error))
                        }
                    }
                }
            )
        }
    }

    private suspend fun handleOtpError(error: LoginError.MFAFailed) {
        when (error.type) {
            // A wrong or invalid code only sets inline text; isInputEnabled is left as it is, so
            // the user can type a new code.
            MfaErrorType.WRONG_OTP, MfaErrorType.INVALID_OTP -> {
                _uiState.update {
                    it.copy(
                        errorStringRes = R.string.container_login_otp_trusted_device_invalid_code
                    )
                }
            }
            // The error is cleared from the state, so the text comes from the emitted
            // action rather than the state.
            MfaErrorType.SERVICE_ERROR, MfaErrorType.UNKNOWN -> {
                _uiState.update { it.copy(errorStringRes = null) }
                _uiActions.emit(LoginOtpAction.ShowRequestFailedMessage)
            }
            // These four types share the session-expired dialog and disable the input.
            MfaErrorType.SESSION_INIT_ERROR, MfaErrorType.SESSION_INVALID,
            MfaErrorType.RESEND_ATTEMPTS_EXCEEDED, MfaErrorType.SESSION_EXPIRED -> {
                _uiState.update { it.copy(errorStringRes = null, isInputEnabled = false) }
                _uiActions.emit(LoginOtpAction.ShowErrorDialog(R.string.container_login_otp_trusted_device_session_expired))
            }
            // Like the session cases, this disables input, but the dialog shows a retry-limit
            // message instead.
            MfaErrorType.VERIFICATION_ATTEMPTS_EXCEEDED -> {
                _uiState.update { it.copy(errorStringRes = null, isInputEnabled = false) }
                _uiActions.emit(LoginOtpAction.ShowErrorDialog(R.string.container_login_otp_trusted_device_retry_exceeded))
            }
            // Unlike the other cases that disable input, this one passes the error itself to the
            // new-login dialog rather than a string resource.
            MfaErrorType.SERVICE_RETRY_ATTEMPTS_EXCEEDED -> {
                _uiState.update { it.copy(errorStringRes = null, isInputEnabled = false) }
                _uiActions.emit(LoginOtpAction.ShowNewLoginRequiredDialog(error))
            }
        }
    }

    /**
     * Only drops the inline error text; loading, input and attempt count stay as they are.
     */
    fun clearError() {
        _uiState.update { it.copy(errorStringRes = null) }
    }

    fun startCall() {
        supportManager.startCall()
    }

    fun openIntercom() {
        // The chat opens only after registering an unidentified user succeeds; on failure the
        // error message, which may be null, is passed on in the action.
        viewModelScope.launch {
            supportClient.registerUnidentifiedUser().fold(
                onSuccess = { supportManager.startChat() },
                onFailure = { error ->
                    _uiActions.emit(LoginOtpAction.ShowIntercomFailure(error.message))
                }
            )
        }
    }

    /**
     * Runs in order: a breadcrumb, a write of the stored app version code, the contact module's
     * account switch, then sync start with isFromSignup false; nothing here updates uiState.
     */
    private suspend fun createUserSession() {
        SentryHelper.addBreadcrumbWithCategory("Login: LoginWithEmail navigate to sync view")
        SessionAppPreferences.appVersionCode = 5801
        contactSdk.onSwitchAccount()
        syncManager.startSync(isFromSignup = false)
    }

    /**
     * Stores the checkbox value only; it takes effect at the next submit call.
     */
    fun onTrustThisDeviceChecked(isChecked: Boolean) {
        _uiState.update { it.copy(isTrustThisDeviceChecked = isChecked) }
    }
}
