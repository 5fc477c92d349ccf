/*
 * Failure reasons for login, as a sealed hierarchy of Exception subclasses, so callers can match
 * every case exhaustively with `when`.
 */
package com.nordevio.android.session.domain

sealed class LoginError : Exception() {

    class InvalidCredentials : LoginError()

    class InvitationCancelled : LoginError()

    class InvitationMissing : LoginError()

    class ActivationNeeded : LoginError()

    class InvitationPending : LoginError()

    /**
     * Carries the MFA failure kind, and overrides Exception.message so the supplied text becomes
     * the exception's message.
     */
    data class MFAFailed(
        val type: MfaErrorType,
        override val message: String?
    ) : LoginError()

    class MFARequired : LoginError()

    data class MissingInfo(
        val type: MissingType
    ) : LoginError()

    class PermissionDenied : LoginError()

    class CannotActivateAccount : LoginError()

    class MigrationNotCompleted : LoginError()

    class TokenRequestFailed : LoginError()

    /**
     * Names which piece of session data was absent when MissingInfo is raised.
     */
    enum class MissingType {
        FHIR,
        LINKED_PRODUCT,
        USER_DETAILS,
        ACCOUNT_DETAILS,
        AUTH_TOKEN
    }

}
