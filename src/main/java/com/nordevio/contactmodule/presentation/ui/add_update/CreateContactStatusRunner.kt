/*
 * Shows the customer-created toast when run: it posts one
 * CreateCustomerToastMessageVisibilityChanged event to the view model with a Triple of true, the
 * success text and the contact id.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.presentation.compose.components.EditProfileEvents
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider

internal class CreateContactStatusRunner(
    private val viewModel: NewContactViewModel,
    private val contactIdWithPersonCategory: String?
) : Runnable {
    override fun run() {
        // orEmpty turns a null contact id into an empty string.
        viewModel.onEvent(
            EditProfileEvents.CreateCustomerToastMessageVisibilityChanged(
                Triple(true, viewModel.terminologyStringProvider.getString(
                    ContactModuleTerminologyStringProvider.TerminologyString.Toast.CustomerCreatedSuccessfully
                ), contactIdWithPersonCategory.orEmpty())
            )
        )
    }
}
