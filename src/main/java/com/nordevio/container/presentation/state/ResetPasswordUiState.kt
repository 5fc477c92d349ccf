/*
 * Immutable state of a password reset request.
 */
package com.nordevio.container.presentation.state

/**
 * The email has no default; errorMessage is null when no error is set.
 */
data class ResetPasswordUiState(
    val email: String,
    val isLoading: Boolean = false,
    val errorMessage: Int? = null,
    val isSuccess: Boolean = false,
    val isValidEmail: Boolean = true
)
