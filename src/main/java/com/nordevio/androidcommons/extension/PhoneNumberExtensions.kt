/*
 * String helpers built on libphonenumber's shared PhoneNumberUtil instance check, normalize and
 * format phone numbers. formatToInterNationalPhoneFormat adds a "+" with ensurePrefix, removes
 * spaces, checks the result with isValidPhoneNumber and then formats it in international style.
 * extractNumberAndCountryCode takes the calling code from the device's SIM or network country when
 * the number has none. Most failures come back as placeholder text, null or the unchanged input.
 */
package com.nordevio.androidcommons.extension

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import java.util.Locale

private const val TAG = "PhoneNumberExtensions"
@Throws(NumberParseException::class)
fun String.formatToInterNationalPhoneFormat(): String {
    // Empty input gives a fixed message instead of a number, so callers must not parse this result
    // again.
    if (isEmpty()) return "No number provided"

    val phoneUtil = PhoneNumberUtil.getInstance()

    // Ensure the number has a leading '+'
    val formattedNumber = ensurePrefix("+").replace(" ", "")
    // Here "valid" only means that parsing succeeds. Because no default region is given, the
    // number must carry its own "+" country code.
    if (formattedNumber.isValidPhoneNumber()) {
        val phoneNumber = phoneUtil.parse(formattedNumber, "")
        val formattedPhoneNumber = phoneUtil.format(
            phoneNumber,
            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
        )
        Log.d(TAG, "formatToInterNationalPhoneFormat: $formattedPhoneNumber")
        // Hyphens become spaces, so "+1 650-253-0000" becomes "+1 650 253 0000".
        return formattedPhoneNumber.replace("-", " ")
    } else {
        return "Invalid Number"
    }
}

fun String.isValidPhoneNumber(): Boolean {
    val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    return try {
        phoneNumberUtil.parse(this, "")
        Log.d(TAG, "isValidPhoneNumber: true")
        true
    } catch (e: NumberParseException) {
        // Each failed parse is reported, so every rejected input creates a captured event.
        SentryHelper.captureException(e)
        Log.d(TAG, "isValidPhoneNumber: $e")
        false
    }
}

fun String.extractNumberAndCountryCode(context: Context): Phonenumber.PhoneNumber? {
    try {
        // Ensure the number is purely numeric and has a length at least 10 digits
        if (this.matches(Regex("^\\+?\\d+$")) && this.length >= 10) {
            val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

            // Get the country ISO code
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // With no SIM present, the network's country is used instead. Either code is
            // uppercased below before the lookup.
            val countryCodeIso: String = if (telephonyManager.simState == TelephonyManager.SIM_STATE_ABSENT) {
                telephonyManager.networkCountryIso
            } else {
                telephonyManager.simCountryIso
            }

            // Get the country calling code for the region
            val regionCode: Int = phoneUtil.getCountryCodeForRegion(
                countryCodeIso.uppercase(
                    Locale.getDefault()
                )
            )

            // Parse the number against the country calling code to check for the country code
            val parsedPhoneNumber = try {
                // "+$regionCode" is not a region code. A number without its own "+" therefore
                // fails here with INVALID_COUNTRY_CODE, while a number that already has one is
                // kept as it is.
                phoneUtil.parse(this, "+$regionCode")
                this
            } catch (e: NumberParseException) {
                // A value of 0 means the country was not recognized. For example, "2025550123"
                // with country "us" gives 1 and becomes "+12025550123".
                if (e.errorType == NumberParseException.ErrorType.INVALID_COUNTRY_CODE && regionCode != 0) {
                    // If parsing fails due to missing country code, prepend the region code

                    "+$regionCode$this"
                } else this
            }

            return PhoneNumberUtil.getInstance().parse(parsedPhoneNumber, "")
        }
    } catch (e: Exception) {
        return null
    }
    // Input that is not digits with an optional "+", or is shorter than 10 characters, returns
    // null.
    return null
}

fun String.ensurePrefix(prefix: String): String {
    // "123" becomes "+123". Input that already starts with the prefix is returned unchanged.
    return if (this.startsWith(prefix)) this else "$prefix$this"
}

/**
 * Numbers without a "+" are read as US numbers. Any parse failure returns the input unchanged.
 */
fun String.formatNumberForDisplay(): String {
    return try {
        PhoneNumberUtil.getInstance().let { phoneUtil ->
            phoneUtil.format(phoneUtil.parse(this, "US"), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        }.replace("-", " ")
    } catch (e: Exception) {
        this
    }
}
