package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Function object that passes each state change to onStateChanged.
 */
class StateChangedHandler(
    private val viewModel: NewContactViewModel
) : (String) -> Unit {
    override fun invoke(updated: String) {
        viewModel.onStateChanged(updated)
    }
}
