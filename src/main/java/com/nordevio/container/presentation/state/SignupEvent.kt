/*
 * Models signup form input as events: the name, email and password fields each have a text-change
 * event and an error event carrying a nullable Int, plus one overall validity event.
 */
package com.nordevio.container.presentation.state

/**
 * Sealed, so a `when` over these events can be exhaustive without an else branch.
 */
sealed class SignupEvent {
    data class FullNameChanged(val value: String): SignupEvent()
    data class FullNameError(val value: Int?): SignupEvent()
    data class EmailChanged(val value: String): SignupEvent()
    data class EmailError(val value: Int?): SignupEvent()
    data class PasswordChanged(val value: String): SignupEvent()
    data class PasswordError(val value: Int?): SignupEvent()
    data class AreAllFieldsValid(val isValid: Boolean) : SignupEvent()
}
