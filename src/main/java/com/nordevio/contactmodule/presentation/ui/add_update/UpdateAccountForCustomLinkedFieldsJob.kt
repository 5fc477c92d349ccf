package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.domain.utils.errorLog

/**
 * Job to handle the update of current account's custom linked fields.
 *
 * Handles:
 * - updates all custom linked fields for account
 * - fetches the linked custom fields after a successful update
 */
class UpdateAccountForCustomLinkedFieldsJob(
    private val viewModel: EditProfileViewModel
) {
    suspend fun run() {
        val responseData = viewModel.repo.updateAccountForLinkedFields(viewModel._account.value?.id ?: "", viewModel.getLinkedCustomMethodsForAccount())
        errorLog(viewModel.TAG, "updateContact: $responseData")
        // Linked fields are refetched only on explicit success; a null or failed response is just
        // logged.
        if (responseData?.success == true) {
            viewModel.fetchLinkedCustomMethods(responseData.account.linkedCustomFields, "account")
        }
    }
}
