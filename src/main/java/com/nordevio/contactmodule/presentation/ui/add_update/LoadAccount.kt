/*
 * Suspends until the view model's getAccount call returns; pure delegation.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

internal suspend fun loadAccount(model: EditProfileViewModel) {
    model.getAccount()
}
