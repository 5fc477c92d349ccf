package com.nordevio.androidcommons.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.helper.SentryHelper
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

object PhoneEmailUtil {

    private const val US_COUNTRY_CODE = "US"

    /**
     * Start the SMS application with all given phone numbers as recipients.
     *
     * @param context     The context of the caller.
     * @param phoneNumbers List of phone number strings to send an SMS to.
     * @param message     The contents of the message.
     */
    fun sendSms(context: Context, phoneNumbers: List<String>, message: String = "") {
        // An empty list shows a toast and starts nothing; each number is used as given, without
        // encoding.
        if (phoneNumbers.isNotEmpty()) {
            // Puts all recipients in one smsto URI, e.g. ["123", "456"] becomes "smsto:123;456".
            val setUri = phoneNumbers.joinToString(";")

            val sendIntent = Intent(Intent.ACTION_SENDTO)
            sendIntent.addCategory(Intent.CATEGORY_DEFAULT)
            sendIntent.type = "vnd.android-dir/mms-sms"
            sendIntent.data = Uri.parse("smsto:$setUri")

            // The default empty message adds no sms_body extra.
            if (message.isNotEmpty()) {
                sendIntent.putExtra("sms_body", message)
            }

            try {
                context.startActivity(sendIntent)
            } catch (activityNotFoundException: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    context.getString(R.string.android_commons_phone_email_util_sms_app_not_found),
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    context.getString(R.string.android_commons_phone_email_util_sms_failure, e.message),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.android_commons_phone_email_util_phone_number_is_empty),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * To start the Dialer application with given phone number.
     *
     * @param context The context of the caller.
     * @param number  The phone number in digits.
     */
    fun dialPhoneNumber(context: Context, number: String) {
        if (number.isNotEmpty()) {
            // The number goes into the tel URI unencoded.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
            try {
                context.startActivity(intent)
            } catch (activityNotFoundException: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    context.getString(R.string.android_commons_phone_email_util_dialer_not_found),
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    context.getString(R.string.android_commons_phone_email_util_dial_phone_failure, e.message),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.android_commons_phone_email_util_phone_number_is_empty),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * To start the appropriate Email application with given email.
     *
     * @param context The context of the caller.
     * @param emailId The email address.
     */
    fun composeEmail(context: Context, emailId: String) {
        if (emailId.isNotEmpty()) {
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:$emailId")

            try {
                // Shows a chooser with an empty title instead of opening one email app directly.
                context.startActivity(Intent.createChooser(emailIntent, ""))
            } catch (activityNotFoundException: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    context.getString(R.string.android_commons_phone_email_util_email_app_not_found),
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    context.getString(R.string.android_commons_phone_email_util_email_not_found, e.message),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.android_commons_phone_email_util_email_id_empty),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * US Centric method to separate country code and phone number from mobile number string in raw format.
     *
     * @param phoneNum full phone number string
     * @return a Pair with first as - country code and second as - phone number
     */
    fun separateCountryCodeAndPhoneNumber(phoneNum: String): Pair<String, String> {
        val phoneUtil = PhoneNumberUtil.getInstance()
        return try {
            // Input without a leading + is read as a US number; a parse failure goes to the catch
            // below.
            val phoneNumber = phoneUtil.parse(phoneNum, US_COUNTRY_CODE)

            // An input that parses but is not a valid number returns ("", original input), with
            // nothing reported.
            if (phoneUtil.isValidNumber(phoneNumber)) {
                // The national significant number keeps any leading zero the region requires.
                val nationalNumber = phoneUtil.getNationalSignificantNumber(phoneNumber)
                val countryCode = phoneNumber.countryCode.toString()
                // The country code gets a + prefix, e.g. country code 1 gives "+1".
                Pair("+$countryCode", nationalNumber)
            } else {
                Pair("", phoneNum)
            }
        } catch (ex: NumberParseException) {
            // Only parse failures are reported; the caller still gets ("", original input).
            SentryHelper.captureExceptionAsPerModule(ex, "Android_Commons", "separateCountryCodeAndPhoneNumber")
            Pair("", phoneNum)
        }
    }

    /**
     * US Centric method to separate country code and phone number from raw number format.
     * This method is useful when only full phone number string has to be modified in a text view etc.
     *
     * @param phoneNum full phone number string e.g. +19876543210
     * @return if number is valid, returns designated format as - "+1 9876543210", else if number is invalid,
     * returns the phone number string received in input string
     */
    fun getSeparatedCountryCodeAsString(phoneNum: String): String {
        val separated = separateCountryCodeAndPhoneNumber(phoneNum)
        // An empty country code marks a failed split, so the input is returned unchanged rather
        // than with a leading space.
        return if (separated.first.isEmpty()) {
            phoneNum
        } else {
            "${separated.first} ${separated.second}"
        }
    }
}
