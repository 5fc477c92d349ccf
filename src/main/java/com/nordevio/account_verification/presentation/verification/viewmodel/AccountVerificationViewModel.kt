/*
 * Drives the account verification screen: it emails a one-time code, checks the code the user
 * types and tells the screen what to show. Screen state lives in a StateFlow that each step
 * rewrites with copy, and one-off actions such as snackbars, navigation and logout go through a
 * replaying SharedFlow. A first code is requested as soon as the view model is created. After each
 * successful send, a countdown keeps the resend button off. A verified outcome, whether from the
 * server or from a correct code, is also written to the session preferences.
 */
package com.nordevio.account_verification.presentation.verification.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.account_verification.presentation.verification.fragment.AccountVerificationFragmentArgs
import com.nordevio.account_verification.presentation.verification.state.AccountVerificationEvent
import com.nordevio.account_verification.presentation.verification.state.AccountVerificationState
import com.nordevio.account_verification.presentation.verification.state.SnackBarType
import com.nordevio.account_verification.presentation.verification.state.UiEvent
import com.nordevio.account_verification.ui.R
import com.nordevio.account_verification.usecase.OtpVerificationUseCase
import com.nordevio.account_verification.usecase.RequestOtpUseCase
import com.nordevio.account_verification.util.CountDownTimer
import com.nordevio.account_verification.util.OtpException
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class AccountVerificationViewModel @Inject constructor(
    private val requestOtpUseCase: RequestOtpUseCase,
    private val otpVerificationUseCase: OtpVerificationUseCase,
    private val sessionManager: SessionManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Navigation arguments are read from the saved state; only the grace-period flag is used, and
     * it is copied into the initial state.
     */
    private val fragmentArgs = AccountVerificationFragmentArgs.fromSavedStateHandle(savedStateHandle)

    /**
     * The email comes from the session preferences and becomes an empty string when none is
     * stored. The same value is later sent to the server request and shown in the resend snackbar.
     */
    private val _uiState: MutableStateFlow<AccountVerificationState> = MutableStateFlow(value = AccountVerificationState(
        emailId = SessionAppPreferences.userEmail.orEmpty(),
        isGracePeriodActive = fragmentArgs.isGracePeriodActive
    ))
    val uiState: StateFlow<AccountVerificationState> = _uiState

    /**
     * With replay set to 1, the last event is kept and delivered again to any collector that
     * subscribes later, such as a screen recreated after rotation.
     */
    private val _uiEvent: MutableSharedFlow<UiEvent> = MutableSharedFlow(replay = 1, extraBufferCapacity = 0)
    val uiEvent: SharedFlow<UiEvent> = _uiEvent.asSharedFlow()

    /**
     * The first code is requested at once with isResend false, so no resend analytics are sent and
     * no success snackbar is shown.
     */
    init {
        requestOtp(emailId = _uiState.value.emailId)
    }

    // Counts down until a new OTP may be requested
    private val countDownTimer = CountDownTimer(durationSeconds = 30){ count ->
        val secondsRemaining = count.toInt()
        // Each tick stores the remaining seconds and turns the resend button on only when the
        // count reaches 0. For example, 12 keeps it off and 0 turns it on.
        _uiState.update { currentUiState ->
            currentUiState.copy(
                timer = secondsRemaining,
                isSecondaryButtonActive = secondsRemaining == 0
            )
        }
    }

    /**
     * Screen input is mapped here; the button handlers read the current code and email from the
     * state rather than from the event.
     */
    fun onEvent(event: AccountVerificationEvent) {
        when (event) {
            AccountVerificationEvent.PrimaryButtonClicked -> verifyOtp(otp = _uiState.value.otp)
            AccountVerificationEvent.SecondaryButtonClicked -> requestOtp(emailId = _uiState.value.emailId, isResend = true)
            is AccountVerificationEvent.OtpChanged -> {
                // Typing enables the verify button only at exactly six characters, so "12345"
                // keeps it off and "123456" turns it on. The resend button stays on if it was
                // already on or the timer has run out.
                _uiState.update { currentUiState ->
                    currentUiState.copy(
                        otp = event.otp,
                        isSecondaryButtonActive = currentUiState.isSecondaryButtonActive || currentUiState.timer == 0,
                        isPrimaryButtonActive = event.otp.length == 6
                    )
                }
            }
        }
    }


    private fun setLoading(isLoading: Boolean) {
        _uiState.update { currentUiState ->
            currentUiState.copy(
                isLoading = isLoading
            )
        }
    }

    /**
     * Turns loading on, calls the send or resend use case and handles the result. Every outcome
     * turns loading off again.
     */
    private fun requestOtp(emailId: String, isResend: Boolean = false) {
        if(isResend) triggerAnalyticsEvent(event = "accver_otp_resend")
        _uiState.update { currentUiState ->
            currentUiState.copy(
                isLoading = true,
                isSecondaryButtonActive = true
            )
        }
        viewModelScope.launch {
            val generateOtpResult = if(isResend){
                requestOtpUseCase.resendOtpToEmail(accountId = sessionManager.accountId())
            }else{
                requestOtpUseCase.sendOtpToEmail(accountId = sessionManager.accountId())
            }
            generateOtpResult
                .onSuccess { userAccountVerificationInfoData ->
                    setLoading(false)
                    // Any status other than "VERIFIED" means a code was sent, so the resend
                    // countdown starts. A snackbar naming the email is shown only on resend.
                    if (userAccountVerificationInfoData.verificationStatus != "VERIFIED"){
                        countDownTimer.start(viewModelScope)
                        if (isResend){
                            _uiEvent.emit(UiEvent.ShowSnackBar(messageRes = R.string.account_verification_otp_successful_sent_to, args = emailId, type = SnackBarType.SUCCESS))
                        }
                    }else{
                        // An account the server already reports as verified leaves the screen, and
                        // the verified status is stored locally.
                        _uiEvent.emit(UiEvent.NavigateUp(R.string.account_verification_account_already_verified))
                        markAccountVerificationStatusToCompleted()
                    }
                }
                .onFailure {
                    setLoading(false)
                    // When sending fails, the timer is set to 0 and resend is enabled so the user
                    // can try again at once.
                    _uiState.update { currentUiState ->
                        currentUiState.copy(
                            timer = 0,
                            isSecondaryButtonActive = true
                        )
                    }
                    _uiEvent.emit(UiEvent.ShowSnackBar(messageRes = R.string.account_verification_otp_req_unsuccessful, type = SnackBarType.FAILED))
                }
        }
    }

    /**
     * Sends the typed code with the session account id and shows either navigation or an error.
     */
    private fun verifyOtp(otp: String) {
        triggerAnalyticsEvent(event = "accver_otp_verify")
        setLoading(true)
        viewModelScope.launch {
            val verifyOtpResult = otpVerificationUseCase.verifyOtp(otp = otp, accountId = sessionManager.accountId())
            verifyOtpResult
                .onSuccess { verificationSuccess ->
                    setLoading(false)
                    _uiEvent.emit(UiEvent.NavigateUp(R.string.account_verification_account_verified))
                    markAccountVerificationStatusToCompleted()
                    triggerAnalyticsEvent(event = "accver_process_success")
                }
                .onFailure { throwable ->
                    _uiState.update { currentUiState ->
                        currentUiState.copy(
                            isLoading = false,
                            isSecondaryButtonActive = false
                        )
                    }
                    // A code-length failure gets its own message, and every other failure shares a
                    // generic one.
                    _uiEvent.emit(UiEvent.ShowSnackBar(
                        messageRes = when(throwable){
                            is OtpException.InvalidOtpLength -> {
                                R.string.account_verification_invalid_otp_length
                            }
                            else -> {
                                R.string.account_verification_otp_unsuccessful
                            }
                        },
                        type = SnackBarType.FAILED
                    ))
                    triggerAnalyticsEvent(event = "accver_otp_invaliderror")
                }
        }
    }

    /**
     * Emits the logout request for the screen to act on and records an analytics event.
     */
    fun requestLogout(){
        viewModelScope.launch {
            _uiEvent.emit(UiEvent.RequestLogout)
            triggerAnalyticsEvent(event = "accver_otp_logout")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The countdown is stopped when the view model is cleared, so no more ticks update a state
        // that nobody observes.
        countDownTimer.cancel()
    }

    /**
     * Each event is sent under the single component name "account_verification".
     */
    fun triggerAnalyticsEvent(event: String){
        AnalyticsHelper.trackEvent(AnalyticsEvent(
            component = "account_verification",
            event = event
        ))
    }

    /**
     * Writes the same "VERIFIED" value that requestOtp checks in the server response.
     */
    private fun markAccountVerificationStatusToCompleted(){
        SessionAppPreferences.accountVerificationStatus = "VERIFIED"
    }

}
