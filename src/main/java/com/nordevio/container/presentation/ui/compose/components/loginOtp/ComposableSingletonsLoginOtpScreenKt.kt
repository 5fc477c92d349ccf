/*
 * Holds one composable lambda that draws the login OTP screen with a fixed state, kept in an
 * object so every access reuses the same lambda instance.
 */
package com.nordevio.container.presentation.ui.compose.components.loginOtp

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.nordevio.container.presentation.state.LoginOtpUiState

internal object ComposableSingletonsLoginOtpScreenKt {
    // Sample screen content with a fixed state and no-op callbacks.
    val `lambda-1654805495`: @Composable () -> Unit =
        @Composable {
            // The full-size Box gives Modifier.align a parent to align against, placing the screen
            // at the top centre.
            Box(modifier = Modifier.fillMaxSize()) {
                // The state describes a code already sent, nothing loading or verifying, and no
                // error, while the empty callbacks ignore all input.
                LoginOtpScreen(
                    modifier = Modifier.align(Alignment.TopCenter),
                    state = LoginOtpUiState(
                        email = "user@mail.example",
                        isLoading = false,
                        isOtpSent = true,
                        errorMessage = null,
                        isVerifying = false,
                    ),
                    onEmailChange = {},
                    onBack = {},
                    onSubmit = {},
                    onResend = {},
                    onDismiss = {},
                    onOtpChange = {},
                    onClear = {},
                )
            }
        }
}
