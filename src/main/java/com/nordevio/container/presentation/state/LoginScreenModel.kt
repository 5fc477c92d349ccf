/*
 * Immutable settings for a login screen: one visibility flag and one click callback per sign-in
 * option, plus a tablet flag.
 */
package com.nordevio.container.presentation.state

/**
 * Every flag defaults to true and every callback to an empty lambda, so callers set only what
 * differs.
 */
data class LoginScreenModel(
    val isTablet: Boolean = false,
    val showGoogle: Boolean = true,
    val showApple: Boolean = true,
    val showFacebook: Boolean = true,
    val showMicrosoft: Boolean = true,
    val showEmail: Boolean = true,
    val showCreateAccount: Boolean = true,
    val onFaceBookClick:() -> Unit = {},
    val onAppleClick:() -> Unit = {},
    val onGoogleClick:() -> Unit = {},
    val onMicrosoftClick:() -> Unit = {},
    val onEmailClick:() -> Unit = {},
    val onAccountCreationClick:() -> Unit = {}
)
