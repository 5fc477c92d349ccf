/*
 * Wraps each bundled font resource in its own single-font FontFamily, so text styles choose a
 * weight by choosing the family.
 */
package com.nordevio.container.presentation.ui.compose.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.nordevio.androidcommons.R

val inter_light = FontFamily(Font(R.font.inter_light))
val inter_regular = FontFamily(Font(R.font.inter_regular))
val inter_medium = FontFamily(Font(R.font.inter_medium))
val inter_semiBold = FontFamily(Font(R.font.inter_semi_bold))
val inter_bold = FontFamily(Font(R.font.inter_bold))
val inter_extraBold = FontFamily(Font(R.font.inter_extra_bold))
val inter_black = FontFamily(Font(R.font.inter_black))
