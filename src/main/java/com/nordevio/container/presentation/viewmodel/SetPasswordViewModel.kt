/*
 * Holds the state of a set-password screen. It stores the typed password and confirmation after
 * trimming them, and runs a first-time password call through PasswordUseCase in viewModelScope.
 * While that call runs, loaderVisibility is true. A result whose ok is true fires navBackToLogin;
 * any other outcome posts a string resource id to toastMessage. Failures that are Exceptions are
 * also sent to Sentry and logged.
 */
package com.nordevio.container.presentation.viewmodel

import android.util.Log

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.R
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.domain.usercase.PasswordUseCase

import io.sentry.android.core.SentryLogcatAdapter

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SetPasswordViewModel @Inject constructor(
    private val passwordUseCase: PasswordUseCase
) : ViewModel() {

    private val _cPassword = MutableLiveData<String>()
    private val _password = MutableLiveData<String>()
    private val _toastMessage = MutableLiveData<Int>()

    /**
     * The pair is a visible flag plus text, and every update here leaves the text empty.
     */
    private val _loaderVisibility = mutableStateOf(false to "")
    val loaderVisibility: State<Pair<Boolean, String>> = _loaderVisibility

    val password: LiveData<String>
        get() = _password
    val toastMessage: LiveData<Int>
        get() = _toastMessage
    internal val navBackToLogin = MutableLiveData<Unit>()

    private val TAG = "SetPassword"

    private fun showToastMessage(message: Int) {
        _toastMessage.value = message
    }

    /**
     * Returns the launched Job, so the caller can cancel it or wait for it.
     */
    fun setFirstTimeNewPwd(userId: String, newPassword: String, accountId: String): Job {
        return viewModelScope.launch {
            _loaderVisibility.value = (true to "")
            val result = passwordUseCase.setFirstTimeNewPwd(userId, newPassword, accountId)
            result.onSuccess {
                _loaderVisibility.value = (false to "")
                // A null result or a null ok both take the toast path.
                if (it?.ok == true) {
                    navBackToLogin.value = Unit
                } else {
                    Log.d(TAG, "setFirstTimeNewPwd $it")
                    showToastMessage(R.string.container_error_in_first_time_new_password_message)
                }
            }
            // A Result is either success or failure, so at most one of the two branches runs. A
            // Throwable that is not an Exception hides the loader but shows no toast.
            result.exceptionOrNull()?.let {
                _loaderVisibility.value = (false to "")
                if (it is Exception) {
                    SentryHelper.captureMessageForContainer("Password - Reset password issue", "password", it)
                    SentryLogcatAdapter.e(TAG, "setFirstTimeNewPwd: ${it.message}")
                    showToastMessage(R.string.container_error_in_invitation_status_message)
                }
            }
        }
    }

    fun onPasswordChanged(input: String) {
        // Trimming means "  abc " is stored as "abc".
        _password.value = input.trim()
    }

    fun onConfPasswordChanged(input: String) {
        _cPassword.value = input.trim()
    }

}
