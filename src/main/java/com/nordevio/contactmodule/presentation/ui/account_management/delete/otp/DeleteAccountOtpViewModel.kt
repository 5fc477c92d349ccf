/*
 * Drives the OTP step of account deletion by requesting a code as soon as it is built, then
 * submitting the user's code together with the stored reason. Both calls run in viewModelScope and
 * publish through one state flow, setting isLoading before the launch and clearing it when the
 * result arrives.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.contactmodule.domain.account_management.DeleteAccountUseCase
import com.nordevio.contactmodule.domain.account_management.GenerateOtpUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class DeleteAccountOtpViewModel(
    private val reason: String,
    private val generateOtp: GenerateOtpUseCase,
    private val deleteAccount: DeleteAccountUseCase
) : ViewModel() {

    private val state = MutableStateFlow(DeleteAccountOtpState())
    val uiState: StateFlow<DeleteAccountOtpState> = state.asStateFlow()

    /**
     * Runs on construction, so a code is requested before the screen can call validateOtp.
     */
    init {
        fetchOtp()
    }

    private fun fetchOtp() {
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            val otpResult = generateOtp.invoke()
            state.update {
                it.copy(
                    isLoading = false,
                    error = otpResult.exceptionOrNull()?.let {
                        DeleteAccountOtpState.Error.Generate
                    }
                )
            }
        }
    }

    fun validateOtp(otp: String) {
        // Clearing error here hides an earlier error while the new request runs.
        state.update { it.copy(isLoading = true, error = null) }

        viewModelScope.launch {
            val exception = deleteAccount(otp, reason).exceptionOrNull()
            state.update {
                it.copy(
                    isLoading = false,
                    error = exception?.let {
                        DeleteAccountOtpState.Error.Validate(it.message)
                    }
                )
            }
        }
    }

}
