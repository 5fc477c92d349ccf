/*
 * Holds the change-password form as Compose State values, recomputes validity flags on each field
 * edit, and calls the password use case or the reset repository from viewModelScope. Field edits
 * arrive through onEvent, which writes the field and then refreshes the pattern and match flags
 * before checkAllFieldsValidation combines them, so the combined flag reads fresh values.
 * changePassword runs only when areAllFieldsValid is true and ends by setting navigateBack or the
 * current-password failure flag. sendForgotPasswordRequest reports through
 * showResetPasswordSnackBar, and both requests clear showProgressBar when they finish.
 */
package com.nordevio.container.presentation.viewmodel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.R
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.data.model.ResetPasswordResponse
import com.nordevio.container.domain.usercase.PasswordUseCase
import com.nordevio.container.domain.usercase.ResetPasswordRepository
import com.nordevio.container.presentation.ui.compose.ChangePasswordEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.HttpException

class ChangePasswordViewModel @Inject constructor(
    private val changePasswordUseCase: PasswordUseCase,
    private val resetPasswordRepository: ResetPasswordRepository
): ViewModel() {
    private val TAG = "ChangePasswordViewModel"
    // No whitespace; at least one lowercase, uppercase, digit and special character; 6 to 128 characters
    private val passwordValidationPattern = "^(?!.*[\\s])(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[@#\$%^&+*!=]).{6,128}\$"
    private val _currentPassword = mutableStateOf("")
    val currentPassword: State<String> = _currentPassword
    private val _newPassword = mutableStateOf("")
    val newPassword: State<String> = _newPassword
    private val _confirmNewPassword = mutableStateOf("")
    val confirmNewPassword: State<String> = _confirmNewPassword
    private val _isNewPasswordValid = mutableStateOf(false)
    val isNewPasswordValid: State<Boolean> = _isNewPasswordValid
    private val _arePasswordsMatching = mutableStateOf(false)
    val arePasswordsMatching: State<Boolean> = _arePasswordsMatching
    private val _areAllFieldsValid = mutableStateOf(false)
    val areAllFieldsValid: State<Boolean> = _areAllFieldsValid
    private val _showProgressBar = mutableStateOf(false)
    val showProgressBar: State<Boolean> = _showProgressBar
    private val _currentPasswordValidationFailed = mutableStateOf(false)
    val currentPasswordValidationFailed: State<Boolean> = _currentPasswordValidationFailed
    /**
     * Exposed as MutableState, unlike the fields above, so code outside the view model can write
     * it as well as read it.
     */
    var navigateBack = mutableStateOf(false)
    var showResetPasswordSnackBar: MutableState<ResetPasswordMessageState> =
        mutableStateOf(ResetPasswordMessageState.Hide)

    fun onEvent(event: ChangePasswordEvent) {
        when (event) {
            is ChangePasswordEvent.CurrentPassword -> {
                _currentPassword.value = event.value
                // Editing the current password clears an earlier server rejection, so the combined
                // check below can pass again.
                if(_currentPasswordValidationFailed.value){
                    _currentPasswordValidationFailed.value = false
                }
                checkAllFieldsValidation()
            }
            is ChangePasswordEvent.NewPassword -> {
                _newPassword.value = event.value
                // Order matters, because checkAllFieldsValidation reads the flags set here. The
                // match is re-checked because an unchanged confirmation may no longer equal the
                // new value: with confirm "Ab1!xy", changing new to "Ab1!xz" turns the match flag
                // false.
                newPasswordValidation()
                checkConfirmPasswordMatch()
                checkAllFieldsValidation()
            }
            is ChangePasswordEvent.ConfirmNewPassword -> {
                _confirmNewPassword.value = event.value
                checkConfirmPasswordMatch()
                checkAllFieldsValidation()
            }
            is ChangePasswordEvent.AllFieldsValid -> {
                // Sets the flag directly instead of deriving it; the next field edit recomputes
                // and overwrites it.
                _areAllFieldsValid.value = event.isValid
            }
            is ChangePasswordEvent.ShowProgressBar -> {
                _showProgressBar.value = event.value
            }
            is ChangePasswordEvent.CurrentPasswordAPIValidationFailed -> {
                _currentPasswordValidationFailed.value = event.value
            }
        }
    }

    private fun newPasswordValidation(){
        // A blank value clears only the overall flag and returns early, so isNewPasswordValid
        // keeps its previous value.
        if (_newPassword.value.isBlank()) {
            _areAllFieldsValid.value = false
            return
        }
        val pattern = passwordValidationPattern.toRegex()
        // "Passw0rd!" matches (lower, upper, digit, '!', 9 chars); "Passw0rd" fails for lack of a
        // listed special character; "Pa 0rd!x" fails on the space.
        _isNewPasswordValid.value = pattern.matches(_newPassword.value)
    }

    private fun checkConfirmPasswordMatch() {
        // A blank confirmation leaves arePasswordsMatching unchanged, and checkAllFieldsValidation
        // rejects it through its own blank test.
        if (_confirmNewPassword.value.isBlank()) {
            _areAllFieldsValid.value = false
            return
        }
        _arePasswordsMatching.value =  _newPassword.value == _confirmNewPassword.value
    }

    private fun checkAllFieldsValidation() {
        // Any blank field forces false, whatever the stored flags say from earlier values.
        if (_currentPassword.value.isBlank() || _newPassword.value.isBlank() || _confirmNewPassword.value.isBlank()) {
            _areAllFieldsValid.value = false
            return
        }
        // The new password must match the pattern and equal the confirmation, and the server must
        // not have rejected the current password since it was last edited.
        _areAllFieldsValid.value =
            _isNewPasswordValid.value && _arePasswordsMatching.value && !_currentPasswordValidationFailed.value
    }

    fun changePassword() {
        // When the form is invalid nothing is sent and the progress bar is left as it is.
        if(_areAllFieldsValid.value){
            viewModelScope.launch {
                changePasswordUseCase.changePassword(_currentPassword.value,
                    _newPassword.value).onSuccess { response ->
                    _showProgressBar.value = false
                    // A null response or a success other than true counts as a rejected current
                    // password. That flag makes the next combined check return false until the
                    // current password is edited.
                    if(response?.success == true){
                        navigateBack.value = true
                    } else {
                        _currentPasswordValidationFailed.value = true
                        SentryHelper
                            .captureMessageForContainer("Password - Change password issue", "password")
                    }
                }.onFailure { e ->
                    _showProgressBar.value = false
                    // Only Exception subclasses are reported; for other Throwables the progress
                    // bar is simply hidden.
                    if( e is Exception) {
                        SentryHelper
                            .captureMessageForContainer("Password - Change password issue", "password", e)
                    }
                }
            }
        }
    }
    /**
     * Sends a password reset request to the backend for the given email address.
     */
    fun sendForgotPasswordRequest(email: String) {
        viewModelScope.launch {
            // Surrounding whitespace from the input is not sent with the address.
            resetPasswordRepository.resetPassword(email.trim())
                .onSuccess { response: ResetPasswordResponse ->
                    //Show success message and hide progress bar
                    Log.d(TAG, "sendForgotPasswordRequest() success")
                    this@ChangePasswordViewModel.showResetPasswordSnackBar.value =
                        ResetPasswordMessageState.Success
                    _showProgressBar.value = false
                }
                .onFailure { e: Throwable ->
                    //Show snackbar error message; HTTP 429 means the request limit was exceeded
                    Log.d(TAG, "sendForgotPasswordRequest() failed: $e")
                    // Any failure other than HTTP 429, including non-HTTP errors, gets the generic
                    // reset message.
                    val errorResId =
                        if (e is HttpException && e.code() == 429)
                            R.string.container_reset_password_screen_reset_error_message_limit_exceeded
                        else
                            R.string.container_reset_password_screen_reset_error_message

                    this@ChangePasswordViewModel.showResetPasswordSnackBar.value =
                        ResetPasswordMessageState.Error(errorResId)
                    _showProgressBar.value = false
                }
        }
    }
}
