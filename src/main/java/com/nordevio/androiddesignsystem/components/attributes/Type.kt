/*
 * Builds the Inter font family used by every text style shown, mapping each Compose weight to its
 * own bundled font resource.
 */
package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.nordevio.androiddesignsystem.R

/**
 * All nine weights from W100 to W900 are registered, so a style that asks for W500 loads
 * inter_medium directly instead of falling back to the nearest weight.
 */
val interFontFamily = FontFamily(
    Font(R.font.inter_thin, weight = FontWeight.W100),
    Font(R.font.inter_extra_light, weight = FontWeight.W200),
    Font(R.font.inter_light, weight = FontWeight.W300),
    Font(R.font.inter_regular, weight = FontWeight.W400),
    Font(R.font.inter_medium, weight = FontWeight.W500),
    Font(R.font.inter_semi_bold, weight = FontWeight.W600),
    Font(R.font.inter_bold, weight = FontWeight.W700),
    Font(R.font.inter_extra_bold, weight = FontWeight.W800),
    Font(R.font.inter_black, weight = FontWeight.W900),
)
