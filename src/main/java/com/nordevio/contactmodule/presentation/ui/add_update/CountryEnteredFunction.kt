/*
 * Adapts the view model into a (String) -> Unit callback that passes each entered text to
 * onaCountryEntered.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

class CountryEnteredFunction(private val viewModel: NewContactViewModel) : (String) -> Unit {
    override fun invoke(p1: String) {
        viewModel.onaCountryEntered(p1)
    }
}
