package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Function object that passes each state edit to onStateEntered.
 */
class StateEnteredHandler(
    private val viewModel: NewContactViewModel
) : (String) -> Unit {
    override fun invoke(updated: String) {
        viewModel.onStateEntered(updated)
    }
}
