/*
 * Each page has a styled title, plus either an integer resource id or a plain-text summary.
 */
package com.nordevio.integration_module.presentation.details.ui

import androidx.compose.ui.text.AnnotatedString

interface HorizontalPage {
    /**
     * AnnotatedString lets the title carry styled spans.
     */
    val title: AnnotatedString

    data class Image(
        override val title: AnnotatedString,
        val resId: Int,
    ) : HorizontalPage

    data class Text(
        override val title: AnnotatedString,
        val summary: String
    ) : HorizontalPage
}
