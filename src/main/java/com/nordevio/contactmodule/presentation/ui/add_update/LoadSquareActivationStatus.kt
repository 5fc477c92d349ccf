/*
 * Suspends until the view model's getSquareActivationStatus call returns; pure delegation.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

internal suspend fun loadSquareActivationStatus(model: EditProfileViewModel) {
    model.getSquareActivationStatus()
}
