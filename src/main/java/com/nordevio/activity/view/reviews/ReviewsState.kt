/*
 * Screen states for the reviews view: loading, invalid, or valid with the URL and script to load.
 */
package com.nordevio.activity.view.reviews

internal sealed interface ReviewsState {
    data object Loading : ReviewsState

    data object Invalid : ReviewsState

    data class Valid(
        val url: String,
        val jsScript: String,
        val useOldWebViewSetup: Boolean = false,
        val messagesInterface: Any? = null,
    ) : ReviewsState
}
