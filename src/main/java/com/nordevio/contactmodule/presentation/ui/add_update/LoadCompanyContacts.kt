/*
 * Suspends until the view model's getAllCompanyContacts call returns; pure delegation.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

internal suspend fun loadCompanyContacts(model: EditProfileViewModel) {
    model.getAllCompanyContacts()
}
