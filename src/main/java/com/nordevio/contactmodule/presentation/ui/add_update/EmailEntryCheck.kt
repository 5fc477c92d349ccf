/*
 * Checks an email entry against existing contacts and writes the result into the view model's
 * email state, its indexed list entry and the save-button flag. The lookup runs only when no error
 * is already set and the input is non-empty; staff mode searches staff contacts.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import kotlin.jvm.internal.Ref

private suspend fun checkEmailEntry(
    errorMsg: Ref.ObjectRef<String?>,
    input: String,
    viewModel: EditProfileViewModel,
    index: Int,
) {
    // Without a lookup the warning stays true, which keeps the save button visible.
    var pair: Pair<String?, Boolean?> = Pair(null, true)
    if (errorMsg.element.isNullOrEmpty() && input.isNotEmpty()) {
        val emailExistList = if (!viewModel._isStaff.value) {
            viewModel.repo.getCustomerContactsByEmailId(input.trim())
        } else {
            viewModel.repo.getStaffContactsByEmailId(input.trim())
        }
        pair = viewModel.checkEmailInContactDb(
            emailExistList,
            viewModel._isStaff.value
        )
        // Set through the shared reference, so the caller also sees the new message.
        errorMsg.element = pair.first
    }
    viewModel.email.value = viewModel.email.value.copy(
        value = input,
        errorMsg = errorMsg.element,
        isWarning = pair.second!!
    )
    viewModel._emailList[index] = viewModel._emailList.get(index).copy(
        value = input, errorMsg = errorMsg.element,
        isWarning = pair.second!!,
        label = viewModel.stringRepository.getString(R.string.contact_common_email_text) )
    viewModel.showSaveButton.value = errorMsg.element.isNullOrEmpty() || pair.second!!
}
