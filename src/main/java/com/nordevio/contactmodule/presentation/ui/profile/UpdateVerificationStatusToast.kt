/*
 * Shows one toast for the result of a verification status update, chosen from two flags given at
 * construction.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import com.nordevio.contactmodule.R

class UpdateVerificationStatusToast(
    private val isSuccess: Boolean,
    private val isVerified: Boolean,
    private val viewModel: ProfileViewModel,
) {
    fun show() {
        // Failure shows the generic error whatever isVerified is. On success, isVerified true maps
        // to the un-verified message and false maps to the verified one.
        if (isSuccess) {
            if (isVerified) {
                viewModel.showToast(viewModel.stringRepository.getString(R.string.contact_toast_message_contact_un_verified))
            } else {
                viewModel.showToast(viewModel.stringRepository.getString(R.string.contact_toast_message_contact_verified))
            }
        } else {
            viewModel.showToast(viewModel.stringRepository.getString(com.nordevio.contactmodule.unified.R.string.contact_toast_message_something_went_wrong))
        }
    }
}
