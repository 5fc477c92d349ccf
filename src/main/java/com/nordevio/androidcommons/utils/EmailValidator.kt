package com.nordevio.androidcommons.utils

import android.util.Patterns

/**
 * Checks the form of an email address (local part, "@", domain with a dot), as Android's
 * Patterns.EMAIL_ADDRESS does.
 */
object EmailValidator {
    fun isEmailValid(email: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
