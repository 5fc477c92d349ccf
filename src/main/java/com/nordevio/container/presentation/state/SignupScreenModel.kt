/*
 * Holds the settings for a signup screen: a tablet flag, visibility flags for four sign-in
 * options, and click callbacks. All have defaults, so callers set only what differs and can derive
 * variants with copy().
 */
package com.nordevio.container.presentation.state

data class SignupScreenModel(
    val isTablet: Boolean = false,
    val showGoogle: Boolean = true,
    val showApple: Boolean = true,
    val showFacebook: Boolean = true,
    val showEmail: Boolean = true,
    val onFaceBookClick: () -> Unit = { },
    val onAppleClick: () -> Unit ={ },
    val onGoogleClick: () -> Unit = { },
    val onEmailClick: () -> Unit = { },
    val onAccountCreationClick: () -> Unit = { },
    val onTermsClick: () -> Unit = { },
    val onPolicyClick: () -> Unit = { },
    val onBackPress: () -> Unit = { },
)
