/*
 * Immutable snapshot of a signup form: the entered text, a loader flag and the validation result
 * for each field.
 */
package com.nordevio.container.presentation.state

/**
 * A fresh state shows no field errors, since each field's valid flag defaults to true and its
 * message to null, yet areAllFieldsValid starts false.
 */
data class SignupState(
    val email: String = "",
    val password: String = "",
    val fullName: String = "",
    val showLoader: Boolean = false,
    val areAllFieldsValid: Boolean = false,
    val isValidEmail: Boolean = true,
    val isValidPassword: Boolean = true,
    val isValidFullName: Boolean = true,
    val emailErrorMsg: Int? = null,
    val passwordErrorMsg: Int? = null,
    val fullNameErrorMsg: Int? = null
)
