/*
 * Drives the reset-password screen. The email starts from the navigation arguments, and
 * onEmailChanged replaces it with a trimmed value. sendResetPasswordRequest validates the email
 * first and sends the request only if it passes. The repository result then becomes either a
 * success flag or an error string resource. HTTP 429 gets a dedicated limit-exceeded message.
 */
package com.nordevio.container.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.InputFieldsValidation
import com.nordevio.container.R
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.domain.usercase.ResetPasswordRepository
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.container.presentation.state.ResetPasswordUiState
import com.nordevio.container.presentation.ui.fragments.ResetPasswordFragmentArgs
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

class ResetPasswordViewModel  @Inject constructor(
    private val resetPasswordRepository: ResetPasswordRepository,
    savedStateHandle: SavedStateHandle
): ViewModel()  {

    private val TAG: String = javaClass.name

    /**
     * Reads the typed navigation arguments from the saved state, so the prefilled email also
     * survives process recreation.
     */
    private val args = ResetPasswordFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val _uiState = MutableStateFlow(ResetPasswordUiState(email = args.emailId))
    val uiState: StateFlow<ResetPasswordUiState> = _uiState.asStateFlow()

    fun sendResetPasswordRequest() {
        val email = _uiState.value.email
        updateEmailValidationState(email)
        // An empty email returns without a request and without changing validation state. An
        // invalid one returns after the validation error has been stored in the state.
        if (email.isEmpty() || !_uiState.value.isValidEmail) {
            return
        }

        viewModelScope.launch {
            // Clears any validation or earlier error and the success flag before the call, so the
            // screen shows only the loading state.
            _uiState.update { it.copy(isLoading = true, errorMessage = null, isSuccess = false) }
            // The email is trimmed again here because the initial value from the arguments never
            // passed through onEmailChanged.
            val result = resetPasswordRepository.resetPassword(email.trim())
            result.fold(
                onSuccess = { _ ->
                    Log.d(TAG, "sendResetPasswordRequest() success")
                    _uiState.update { it.copy(isLoading = false, errorMessage = null, isSuccess = true) }
                    FirebaseAnalytics.logAnalyticsEvent("RESET_PASSWORD_FRAGMENT", "login_frgtpaswrd_resetlink")
                },
                onFailure = { error ->
                    Log.d(TAG, "sendResetPasswordRequest() failed: $error")
                    // HTTP 429: too many reset requests
                    val isRateLimit = error is HttpException && error.code() == 429
                    _uiState.update { it.copy(isLoading = false, errorMessage = if (isRateLimit) R.string.container_reset_password_screen_reset_error_message_limit_exceeded else  R.string.container_reset_password_screen_reset_error_message, isSuccess = false) }
                    (error as? Exception)?.let {
                        // Only Exception failures are reported to Sentry. Other Throwables reach
                        // the UI as the generic error but are only logged.
                        SentryHelper.captureMessageForContainer("Password - Reset password issue", "password", it)
                    }
                }
            )
        }
    }

    private fun updateEmailValidationState(email: String) {
        // An empty email leaves isValidEmail and errorMessage unchanged.
        if (email.isNotEmpty()) {
            // The state takes the validator's result directly: isValidEmail is the negated error
            // flag and errorMessage is whatever string resource the validator returns.
            val result = InputFieldsValidation.validateEmail(email.trim())
            _uiState.update {
                it.copy(
                    isValidEmail = !(result.hasError),
                    errorMessage = result.stringRes
                )
            }
        }
    }

    fun onEmailChanged(email: String) {
        _uiState.update { it.copy(email = email.trim()) }
    }
}
