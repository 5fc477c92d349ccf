/*
 * Holds login form input and whether each field is valid.
 */
package com.nordevio.container.presentation.state

/**
 * Both fields start empty and are marked valid.
 */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val isValidEmail: Boolean = true,
    val isValidPassword: Boolean = true
)
