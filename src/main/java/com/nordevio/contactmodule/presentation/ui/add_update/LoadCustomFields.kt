/*
 * Suspends until the view model's getAllCustomFields call returns; pure delegation.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

internal suspend fun loadCustomFields(model: EditProfileViewModel) {
    model.getAllCustomFields()
}
