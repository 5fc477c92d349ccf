package com.nordevio.contactmodule.domain.utils

import androidx.core.text.HtmlCompat

/** A note saved as HTML, as the plain text that the profile shows and edits. */
val String.handledHtmlString: String
    @JvmName("handledHtmlString")
    get() = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
fun String.getHandledHtmlString(): String = handledHtmlString
