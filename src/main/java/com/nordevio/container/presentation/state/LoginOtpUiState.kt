/*
 * Holds the OTP login screen state; only email is required.
 */
package com.nordevio.container.presentation.state

internal data class LoginOtpUiState(
    val email: String,
    val isLoading: Boolean = false,
    val isInputEnabled: Boolean = true,
    val errorStringRes: Int? = null,
    val supportPhoneNumber: String = "",
    val supportArticleUrl: String = "",
    val bookSupportUrl: String = "",
    val isTrustThisDeviceChecked: Boolean = false,
    val isTrustedDeviceFeatureEnabled: Boolean = false,
    val enableHelpButton: Boolean = false,
    val showGetHelpButtonRemoteValue: Boolean = false,
    val attemptCount: Int = 0,
) {
    /**
     * Shows help after three attempts or when enableHelpButton is set, but only if the remote flag
     * is true; attemptCount 3 with the flag false gives false.
     */
    val showGetHelp: Boolean
        get() = (attemptCount >= 3 || enableHelpButton) && showGetHelpButtonRemoteValue
}
