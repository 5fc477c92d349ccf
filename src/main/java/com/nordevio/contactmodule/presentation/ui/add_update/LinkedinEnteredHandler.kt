/*
 * Forwards each entered LinkedIn string unchanged to the view model's onLinkedinEntered.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

class LinkedinEnteredHandler(private val viewModel: NewContactViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onLinkedinEntered(it)
    }
}
