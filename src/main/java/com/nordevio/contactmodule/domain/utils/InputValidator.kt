/*
 * Checks contact form fields and turns failures into localized messages read from the given
 * context; each get...OrNull method returns the message, or null when its matching is... check
 * passes. Empty phone and URL values count as valid, and so does an empty email except for one
 * brand, while names need non-whitespace text.
 */
package com.nordevio.contactmodule.domain.utils

import android.content.Context
import com.nordevio.androidcommons.utils.EmailValidator
import com.nordevio.androidcommons.utils.containsHtmlTags
import com.nordevio.androidcommons.utils.containsLink
import com.nordevio.contactmodule.unified.R
import java.util.regex.Pattern

class InputValidator (private val context: Context) {
    fun getEmailErrorIdOrNull(email: String): String? {
        if (!isValidEmail(email)) {
            return context.getString(R.string.contact_input_error_message_invalid_email)
        }
        return null
    }
    fun getPhoneNumberErrorIdOrNull(phoneNumber: String): String? {
        if (!(isValidPhoneNumber(phoneNumber))) {
            return context.getString(R.string.contact_input_error_message_invalid_phone_number)
        }
        return null
    }


    fun getWebsiteOrSocialErrorIdOrNull(value: String): String? {
        if (!isValidUrl(value)) {
            return context.getString(R.string.contact_input_error_message_invalid_URL)
        }
        return null
    }
    fun isValidUrl(url: String): Boolean {
                if (url.isEmpty()) {
                    return true // Empty string is valid
                }
                val urlRegex = """^(https?://)?(www\.)?((?!wwww)[a-zA-Z0-9-]+\.)+[a-zA-Z]{2,63}(:[0-9]{1,5})?(/[\w\-./?%&=+#~]*)?$""".toRegex()

                return urlRegex.matches(url)
    }

    fun getNameErrorIdOrNull(name: String): String? {
        if (!isValidName(name)) {
            return context.getString(R.string.contact_input_error_message_invalid_name)
        }
        return null
    }
    /**
     * Blank is checked first, so an empty name gets the invalid-name message, not the link
     * message.
     */
    fun validateStaffName(name:String):String? {
        return if (name.isBlank())
            context.getString(R.string.contact_input_error_message_invalid_name)
        else if (containsLink(name) || containsHtmlTags(name))
            context.getString(R.string.contact_input_full_name_error_message_contains_url)
        else null
    }

    // An empty email is accepted for every brand except this one
    fun isValidEmail(email: String) =
        if (email == ""){
            "0db91e28-1e09-4420-9390-faac4ab2c931" != ContactAppPreferences.brand
        } else {
        EmailValidator.isEmailValid(email)
        }
    fun isValidPhoneNumber(phoneNumber: String):Boolean {
        var result = false
        if(phoneNumber.isEmpty()) {
            result = true
        } else{
            // Only all-letter values are rejected outright; others pass on length alone, so
            // +4412345 (8 chars) is valid and 123 is not.
            if(!Pattern.matches("[a-zA-Z]+", phoneNumber)){
                result = phoneNumber.length in 4..13
            }
        }
        return result
    }

    fun isValidName(name: String) =
        name.isNotBlank()
}
