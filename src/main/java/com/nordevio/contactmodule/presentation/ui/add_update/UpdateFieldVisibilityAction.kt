/*
 * Recomputes field visibility from the fragment's current email and phone limits, read fresh on
 * each invoke, with email passed first.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

class UpdateFieldVisibilityAction(
    private val model: EditProfileViewModel,
    private val fragment: EditProfileFragment,
) {
    operator fun invoke() {
        model.updateFieldVisibility(
            fragment.showEmailFieldsLimit(),
            fragment.showPhoneFieldsLimit(),
        )
    }
}
