/*
 * Declares the fixed set of authentication error kinds as an enum.
 */
package com.nordevio.android.session

enum class AuthError {
    ACCOUNT_NEEDS_ACTIVATION,
    ACCOUNT_CANNOT_BE_ACTIVATED,
    IS_FHIR,
    LINKED_PRODUCT,
    ACCOUNT_ID,
    UNKNOWN
}
