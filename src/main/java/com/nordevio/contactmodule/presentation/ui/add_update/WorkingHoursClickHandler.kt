/*
 * Wraps EditProfileViewModel.onWorkingHoursClicked in a no-argument callback, and leaves the view
 * model publicly readable.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

class WorkingHoursClickHandler(val viewModel: EditProfileViewModel) : Function0<Unit> {

    override fun invoke() {
        viewModel.onWorkingHoursClicked()
    }

}
