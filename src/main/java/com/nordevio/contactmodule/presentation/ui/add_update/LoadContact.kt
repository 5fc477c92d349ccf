package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Suspends for as long as the view model's contact call does.
 */
private suspend fun loadContact(model: EditProfileViewModel) {
    model.getContact()
}
