/*
 * Builds the displayed text as the prefix followed by the original text, with an offset mapping
 * that shifts cursor positions by the prefix length in both directions.
 */
package com.nordevio.contactmodule.domain.use_case

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText

fun prefixFilter(number: AnnotatedString, prefix: String): TransformedText {

  // Only the plain text is copied, so span styles on the input are not carried over.
  val newText = AnnotatedString(text = prefix +
          number.text
  )
  val prefixOffset = prefix.length
  val numberOffsetTranslator = object : OffsetMapping {
    // Each original position moves right by the prefix length, e.g. with prefix "ab " (length 3)
    // offset 0 becomes 3.
    override fun originalToTransformed(offset: Int): Int {
      return offset + prefixOffset
    }

    override fun transformedToOriginal(offset: Int): Int {
      return when {
        // Positions inside the prefix map to the start of the original text
        offset <= prefixOffset - 1 -> 0
        else -> offset - prefixOffset
      }
    }
  }
  return TransformedText(newText, numberOffsetTranslator)
}
