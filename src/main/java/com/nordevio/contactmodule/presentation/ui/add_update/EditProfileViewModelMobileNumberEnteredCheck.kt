/*
 * Validates a phone entry at one index of the contact-number list. When no error is pending and
 * the number is non-empty, it puts the entry's country dial code in front of the trimmed number,
 * looks up contacts with that number, and takes an error and a warning flag from the view model's
 * check. It writes the result into the mobile-number state and the list entry, then sets whether
 * the save button shows.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import kotlin.jvm.internal.Ref

class EditProfileViewModelMobileNumberEnteredCheck(
    private val errorMsg: Ref.ObjectRef<String?>,
    private val phoneNumber: Ref.ObjectRef<String>,
    private val viewModel: EditProfileViewModel,
    private val index: Int
) {
    suspend fun run() {
        // The default (null, true) stands when no lookup runs, so the entry counts as a warning
        // and save stays shown.
        var pair1: Pair<String?, Boolean?> = Pair(null, true)

        if (errorMsg.element.isNullOrEmpty() && phoneNumber.element.isNotEmpty()) {
            val phoneNumberToDb = viewModel._contactNumberList[index].countryDialCode + phoneNumber.element.trim()

            val allContactsDb = viewModel.repo.getCustomerContactsByPhoneNumber(phoneNumberToDb)
            pair1 = viewModel.checkPhoneInContactDb(allContactsDb)
            errorMsg.element = pair1.first
        }

        viewModel.mobileNumber.value = viewModel.mobileNumber.value.copy(
            value = phoneNumber.element,
            errorMsg = errorMsg.element,
            isWarning = pair1.second!!
        )

        viewModel._contactNumberList[index] = viewModel._contactNumberList[index].copy(
            value = phoneNumber.element,
            errorMsg = errorMsg.element,
            isWarning = pair1.second!!,
            label = viewModel.stringRepository.getString(com.nordevio.contactmodule.unified.R.string.contact_profile_add_field_bottom_sheet_phone_number_item),
            isPrimary = index == 0
        )

        // Save is hidden only for a non-empty error that is not a warning; for example, (message,
        // true) still shows save.
        if (!errorMsg.element.isNullOrEmpty() && !pair1.second!!) {
            viewModel.showSaveButton.value = false
        } else {
            viewModel.showSaveButton.value = true
        }
    }
}
