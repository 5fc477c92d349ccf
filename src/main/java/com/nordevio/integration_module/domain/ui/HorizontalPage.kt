package com.nordevio.integration_module.domain.ui

import androidx.compose.ui.text.AnnotatedString

/**
 * Page shown in the horizontal pager of the 'Activation bottom sheet'.
 *
 * @property title - The title of the page.
 */
sealed interface HorizontalPage {
    /**
     * AnnotatedString, so titles can carry styled spans, while the Text summary stays plain.
     */
    val title: AnnotatedString

    data class Image(
        override val title: AnnotatedString,
        val resId: Int,
    ) : HorizontalPage

    data class Text(
        override val title: AnnotatedString,
        val summary: String,
    ) : HorizontalPage
}
