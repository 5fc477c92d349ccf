package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.countries.CountryContactDto
import com.nordevio.contactmodule.domain.model.countries.toCountryContactDto
import com.nordevio.contactmodule.domain.utils.getNanpFormattedNumber
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

class PhoneUtils {

    private val mPhoneUtil: PhoneNumberUtil =
            PhoneNumberUtil.getInstance()

    /**
     * This function filters out any character other than digits from the phone number.
     * It retains the '+' character if present at the start of the input string.
     *
     * @param phoneNumber The phone number string to be filtered.
     * @return The filtered phone number string containing only digits, and a leading '+' if originally present.
     */
    fun filterPhoneNumber(phoneNumber: String): String {
        // Strips every non-digit, '+' included, so "+1 (202) 555-0100" becomes "12025550100". A
        // leading '+' is put back below, and any other '+' is dropped.
        val number = phoneNumber.replace(Regex("[^\\d]"), "")
        return if (phoneNumber.startsWith("+")) {
            "+$number"
        } else {
            number
        }
    }

    /**
     * This function separates the country code and phone number from the given phone number.
     *
     * @param phoneNum The phone number string from which the country code and number are to be separated.
     * @return A Pair object where the first element is the country code and the second element is the phone number.
     */
    fun separateCountryCodeAndPhoneNumber(phoneNum: String): Pair<String, String> {
        return try {
            // The US region applies only to numbers without a leading '+'. A '+' number keeps its
            // own country code.
            val countryRegionCode = "US"
            // to parse our user defined number
            val usNumberProto = mPhoneUtil.parse(phoneNum, countryRegionCode)
            val phoneNumber  = mPhoneUtil.getNationalSignificantNumber(usNumberProto)
            val countryCode =  usNumberProto.countryCode.toString()
            val localeCode = countryCode
            val formatted = usNumberProto.getNanpFormattedNumber(mPhoneUtil, localeCode)
            // Fallback when NANP formatting gives null. For example, "2025550100" becomes ("+1",
            // "2025550100").
            formatted ?: Pair("+$countryCode", phoneNumber.toString())
        } catch (e: NumberParseException) {
            SentryHelper.captureExceptionAsPerModule(e, "ContactModule")
            // On a parse failure the country code is empty and the input comes back unchanged.
            Pair("", phoneNum)
        }
    }

    /**
     * Finds the country matching the provided phone number.
     *
     * This method combines the dial code and the phone number,
     * validates the resulting number,
     * and then returns the matching country with the phone number if the number is valid.
     * If the number is not valid or no country matches, it returns null.
     *
     * @param phoneNumber The phone number to be validated.
     * @param dialCode The dial code to be combined with the phone number.
     * @param countryDtoList The list of countries to match with the phone number.
     * @return The matching country carrying the phone number if the number is valid, otherwise null.
     */
    fun getPhoneNumberWithRegionWhileType(
        phoneNumber: String,
        dialCode: String,
        countryDtoList: CountryDtoList
    ): CountryContactDto? {
        return try {
            // The region is null, so parsing relies on the '+' prefix. The dial code must
            // therefore be digits only.
            val number = mPhoneUtil.parse(
                "+${dialCode}" + phoneNumber.trim(), null
            )
            //This is to check if number entered bt user is valid or not
            val valid = mPhoneUtil.isValidNumber(number)
            val isPossibleNumber = mPhoneUtil.isPossibleNumber(number)
            // A number must be both valid and possible to match a country.
            if(valid && isPossibleNumber) {
                val regionCode = mPhoneUtil.getRegionCodeForNumber(number)
                // Gives null when the number's region is not in the list.
                val countryId =  countryDtoList.firstOrNull {
                    it.countryCode == regionCode
                }?.toCountryContactDto()

                // Keeps the caller's raw phone number, not the trimmed or parsed form.
                countryId?.copy(phoneNumber = phoneNumber)
            }else{
                null
            }
        } catch (e: NumberParseException) {
            // Parse failures give null without being reported.
            null
        }
    }

}
