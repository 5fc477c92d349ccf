/*
 * Compose visual transformation that shows a fixed prefix and one space before the field's text
 * without changing the value being edited.
 */
package com.nordevio.contactmodule.domain.use_case

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PrefixTransformation(
  private val prefix: String,
) : VisualTransformation {

  override fun filter(text: AnnotatedString): TransformedText {
    return prefixFilter(text, "$prefix ")
  }
}
