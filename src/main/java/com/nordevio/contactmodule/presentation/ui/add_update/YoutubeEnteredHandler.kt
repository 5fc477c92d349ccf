/*
 * Forwards each entered YouTube string unchanged to the view model's onYoutubeEntered.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

class YoutubeEnteredHandler(private val viewModel: NewContactViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onYoutubeEntered(it)
    }
}
