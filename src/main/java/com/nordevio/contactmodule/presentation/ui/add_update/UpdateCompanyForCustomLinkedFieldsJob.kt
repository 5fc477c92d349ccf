package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.domain.utils.errorLog

/**
 * Job to handle the update of current contact's company custom linked fields.
 *
 * Handles:
 * - updates all custom linked fields for company
 * - fetches the linked custom fields after a successful update
 */
class UpdateCompanyForCustomLinkedFieldsJob(
    private val viewModel: EditProfileViewModel,
    private val type: String
) {
    suspend fun run() {
        // Sends the linked methods for the given type under the contact's id.
        val responseData = viewModel.repo.updateCompanyForLinkedFields(viewModel._contact.value?.id ?: "", viewModel.getLinkedCustomMethods(type))
        errorLog(viewModel.TAG, "updateContact: $responseData")
        if (responseData?.success == true) {
            // Only the first returned contact's linked fields are used; a null contacts list
            // passes null.
            viewModel.fetchLinkedCustomMethods(responseData.contacts?.first()?.linkedCustomFields, "company")
        }
    }
}
