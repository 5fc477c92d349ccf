/*
 * Holds the values a feedback dialog reads, defaulting to disabled, an empty zone and a zero date.
 */
package com.nordevio.container.presentation.ui.model

data class FeedbackDialogUIModel(
    val canCollectFeedback: Boolean = false,
    val accountTimeZone: String = "",
    val expiryDate: Long = 0L
)
