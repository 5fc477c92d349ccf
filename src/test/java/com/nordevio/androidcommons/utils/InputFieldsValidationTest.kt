/*
 * Each validation returns InputFieldValidationResult: an error flag plus a message resource, where
 * valid input gives false and no message. The rules are checked in order, and the first one that
 * fails chooses the message.
 */
package com.nordevio.androidcommons.utils

import com.nordevio.androidcommons.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sign-in and sign-up forms' field rules: which message each kind of bad input gets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InputFieldsValidationTest {

    @Test
    fun emailIsRequiredThenMustHaveAnAddressForm() {
        // Whitespace alone counts as missing. Text without "@" gets the address-form message.
        assertEquals(InputFieldValidationResult(true, R.string.android_commons_email_required), InputFieldsValidation.validateEmail("  "))
        assertEquals(InputFieldValidationResult(true, R.string.android_commons_valid_email_address), InputFieldsValidation.validateEmail("jane.example.com"))
        assertEquals(InputFieldValidationResult(false), InputFieldsValidation.validateEmail("jane@example.com"))
    }

    @Test
    fun passwordNeedsEightCharactersThenLettersAndDigits() {
        // null gets the required message. "abc1" has 4 characters and fails on length first.
        // "abcdefgh" has 8 characters but no digit and fails on letters and numbers. "abcdefg1"
        // passes.
        assertEquals(InputFieldValidationResult(true, R.string.android_commons_password_required), InputFieldsValidation.validatePassword(null))
        assertEquals(InputFieldValidationResult(true, R.string.android_commons_valid_password_length), InputFieldsValidation.validatePassword("abc1"))
        assertEquals(InputFieldValidationResult(true, R.string.android_commons_valid_password_letters_numbers), InputFieldsValidation.validatePassword("abcdefgh"))
        assertEquals(InputFieldValidationResult(false), InputFieldsValidation.validatePassword("abcdefg1"))
    }
}
