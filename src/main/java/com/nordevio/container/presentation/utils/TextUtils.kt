/*
 * Returns a `SpannableString` with a fixed RGB foreground color applied to only the final
 * character.
 */
package com.nordevio.container.presentation.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

object TextUtils {
    fun getTextWithLastCharacterBlue(text: String): SpannableString {
        val spannableText = SpannableString(text)
        // The span covers [length-1, length), so for "Total*" it colors just "*". An empty string
        // gives a start of -1, which `setSpan` rejects.
        spannableText.setSpan(
            ForegroundColorSpan(Color.rgb(29, 144, 245)),
            text.length - 1,
            text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableText
    }
}
