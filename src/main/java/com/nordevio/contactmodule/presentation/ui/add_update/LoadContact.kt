/*
 * Suspends until the view model's getContact call returns; pure delegation.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

internal suspend fun loadContact(model: EditProfileViewModel) {
    model.getContact()
}
