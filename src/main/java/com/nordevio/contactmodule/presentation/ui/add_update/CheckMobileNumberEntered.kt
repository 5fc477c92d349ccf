/*
 * Checks a phone number entered in one contact-number slot. When no error is set yet and input is
 * non-empty, it looks up contacts by the slot's dial code plus the trimmed number and gets a
 * message and warning flag from checkPhoneInContactDb. The message is written back through
 * errorMsg, and the value, error and warning are copied into mobileNumber and into the list entry
 * at index.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.unified.R

import kotlin.jvm.internal.Ref

internal suspend fun NewContactViewModel.checkMobileNumberEntered(
    errorMsg: Ref.ObjectRef<String>,
    input: String,
    index: Int,
    phoneNumber: Ref.ObjectRef<String>,
    isPrimary: Boolean
) {
    // The default (null, true) means that when the lookup is skipped, there is no message but the
    // warning flag stays set.
    var contactData = Pair<String?, Boolean>(null, true)
    if (errorMsg.element.isNullOrEmpty() && input.isNotEmpty()) {
        // getting all the contacts having same number
        val listOfOtherContactsHavingTheAddedPhoneNumber =
            repo.getCustomerContactsByPhoneNumber(
                _contactNumberList[index].countryDialCode + phoneNumber.element.trim()
            )
        // Returning error message if the phone number is similar to any user existing contact
        contactData = checkPhoneInContactDb(listOfOtherContactsHavingTheAddedPhoneNumber)
        errorMsg.element = contactData.first
        // Save stays visible when there is no error, or when the result counts only as a warning.
        showSaveButton.value =
            errorMsg.element.isNullOrEmpty() || contactData.second
    }
    mobileNumber.value = mobileNumber.value.copy(
        value = phoneNumber.element,
        errorMsg = errorMsg.element,
        isWarning = contactData.second
    )
    // Both branches set the same fields. Only the primary branch sets isPrimary, so other entries
    // keep their current isPrimary.
    _contactNumberList[index] = if (isPrimary) {
        _contactNumberList[index].copy(
            value = phoneNumber.element,
            errorMsg = errorMsg.element,
            isWarning = contactData.second,
            label = stringRepository.getString(R.string.contact_profile_add_field_bottom_sheet_phone_number_item),
            isPrimary = isPrimary
        )
    } else {
        _contactNumberList[index].copy(
            value = phoneNumber.element,
            errorMsg = errorMsg.element,
            isWarning = contactData.second,
            label = stringRepository.getString(R.string.contact_profile_add_field_bottom_sheet_phone_number_item)
        )
    }
}
