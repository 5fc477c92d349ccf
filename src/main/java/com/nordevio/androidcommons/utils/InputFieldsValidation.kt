package com.nordevio.androidcommons.utils

import com.nordevio.androidcommons.R
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

object InputFieldsValidation {
    /**
     * Check if email address is valid
     */
    fun validateEmail(email: String?): InputFieldValidationResult {
        // Null or whitespace-only input gets the "required" message before any format check, so
        // the two errors stay distinct.
        if (email.isNullOrBlank()) return InputFieldValidationResult(
            true,
            R.string.android_commons_email_required
        )
        return if (!EmailValidator.isEmailValid(email = email))
            InputFieldValidationResult(true, R.string.android_commons_valid_email_address) else InputFieldValidationResult(
            false
        )
    }

    /**
     * Checks Password is combination of alphabets and numerics
     */
    fun isPasswordValid(password: String?): Boolean {
        // The two lookaheads need at least one ASCII letter and one digit anywhere, and other
        // characters are allowed. "abcdefg1" passes; "abcdefgh" fails.
        val passwordPattern = "^(?=.*[a-zA-Z])(?=.*\\d).+$".toRegex()
        // Null yields false instead of throwing.
        return password?.matches(passwordPattern) ?: false
    }

    /**
     * Checks password length is atleast 8 and is combination of characters.
     */
    fun validatePassword(password: String?): InputFieldValidationResult {
        if (password.isNullOrBlank()) return InputFieldValidationResult(
            true,
            R.string.android_commons_password_required
        )

        // Length is checked first, so "abc1" reports the length message, not the
        // letters-and-numbers one.
        return when {
            password.length < 8 -> InputFieldValidationResult(
                true,
                R.string.android_commons_valid_password_length
            )

            !isPasswordValid(password = password) -> InputFieldValidationResult(
                true,
                R.string.android_commons_valid_password_letters_numbers
            )

            else -> InputFieldValidationResult(false)
        }
    }

    /**
     * Validates full name for URL and HTML content.
     *
     * @param fullName The input full name to validate.
     * @return InputFieldValidationResult
     */
    fun validateFullName(fullName: String?): InputFieldValidationResult {
        if (fullName.isNullOrBlank()) {
            return InputFieldValidationResult(true, R.string.android_commons_full_name_required)
        } else if (containsLink(fullName) || containsHtmlTags(fullName)) {
            return InputFieldValidationResult(
                true,
                R.string.android_commons_full_name_contain_url
            )
        }

        return InputFieldValidationResult(false)
    }

    /**
     * Checks phone number valid or not.
     *
     * @param number PhoneNumber
     * @param countryCode Country Code of Selected Country
     * @return true if the number is valid for the given country.
     */

    fun isPhoneNumberValid(number: String?, countryCode: String?): Boolean {
        val phoneUtil = PhoneNumberUtil.getInstance()
        // countryCode is used as the default region; a number starting with "+" carries its own.
        // Input that cannot be parsed returns false.
        val phoneNumber: Phonenumber.PhoneNumber = try {
            phoneUtil.parse(number, countryCode)
        } catch (e: NumberParseException) {
            return false
        }

        return phoneUtil.isValidNumber(phoneNumber)
    }

    /**
     * Validates the phone number format based on the provided phone number and country code.
     *
     * @param number The phone number to be validated.
     * @param countryCode The country code corresponding to the phone number.
     * @return An [InputFieldValidationResult] indicating the validation result.
     *   - [InputFieldValidationResult.hasError] will be true if the phone number is blank or invalid.
     *   - [InputFieldValidationResult.stringRes] contains the relevant error message resource if an error occurs.
     */
    fun validatePhoneNumber(number: String?, countryCode: String?): InputFieldValidationResult {
        // Blank input returns the required message before any parsing is attempted.
        if (number.isNullOrBlank()) return InputFieldValidationResult(
            true,
            R.string.android_commons_phone_number_required
        )

        return if (!isPhoneNumberValid(
                number,
                countryCode
            )
        ) InputFieldValidationResult(
            true,
            R.string.android_commons_valid_phone_number
        ) else InputFieldValidationResult(
            false
        )
    }

    /**
     * Validates business name for URL and HTML content.
     *
     * @param input The input business name to validate.
     * @return InputFieldValidationResult
     */
    fun validateBusinessName(input: String): InputFieldValidationResult {
        // Unlike the other validators, empty input is not an error here; only link or HTML content
        // fails.
        return if (containsLink(input) || containsHtmlTags(input)) {
            InputFieldValidationResult(true, R.string.android_commons_business_name_contain_url)
        } else {
            InputFieldValidationResult(false)
        }
    }

}
