/*
 * Builds the Inter font family from four bundled weights, then defines Compose TextStyle values on
 * top of it. Each style fixes color, size and weight, and two of them also center their text.
 * Colors come partly from the local constants and partly from ComposeColor in the theme package.
 * These top-level values are read directly by composables.
 */
package com.nordevio.container.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.nordevio.container.presentation.ui.compose.theme.ComposeColor

/**
 * Maps each FontWeight to one resource. A style asking for a weight that is not registered, such
 * as W500 in buttonText, gets the nearest registered face from Compose's font matching.
 */
val inter = FontFamily(
    Font(com.nordevio.androidcommons.R.font.inter_regular, FontWeight.W400),
    Font(com.nordevio.androidcommons.R.font.inter_semi_bold, FontWeight.W600),
    Font(com.nordevio.androidcommons.R.font.inter_bold, FontWeight.W700),
    Font(com.nordevio.androidcommons.R.font.inter_black, FontWeight.W900),
)

/**
 * Declared var, so other code can replace it. It is a plain property and not Compose state, so
 * reassigning it does not by itself trigger recomposition.
 */
var titleStyle = TextStyle(
    color = Grey800,
    fontSize = 24.sp,
    fontWeight = FontWeight.W600,
    fontFamily = inter
)

/**
 * Same size and weight as titleStyle, but its color comes from ComposeColor instead of the local
 * Grey800.
 */
var headerStyle = TextStyle(
    color = ComposeColor.grey800,
    fontSize = 24.sp,
    fontWeight = FontWeight.W600,
    fontFamily = inter
)

/**
 * The centered alignment only shows when the Text is laid out wider than its content.
 */
var description = TextStyle(
    color = ComposeColor.greyColor,
    fontSize = 12.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter,
    textAlign = TextAlign.Center
)

var secondLineInfo = TextStyle(
    color = Grey600,
    fontSize = 12.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)

val headerButtonTextStyle = TextStyle(
    color = Color.White,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)

val lightSmallText = TextStyle(
    color = CopyRigthTextColor,
    fontSize = 10.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter,
    textAlign = TextAlign.Center
)

val buttonText = TextStyle(
    color = ComposeColor.disabledButtonBackground,
    fontSize = 14.sp,
    fontWeight = FontWeight.W500,
    fontFamily = inter
)
