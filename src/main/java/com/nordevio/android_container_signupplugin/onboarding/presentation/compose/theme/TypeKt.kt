/*
 * Declares the Material Typography handed to MaterialTheme and a set of named text styles as
 * extension properties on Typography. The instance overrides only body1, so every other slot keeps
 * its Material default. The extensions ignore their receiver. Their getters have no backing field,
 * so each read builds a new TextStyle and FontFamily from a shared font resource.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

// Set of Material typography styles to start with

val Typography = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.5.sp
    )
)

/**
 * The screen and nav titles share color, weight 600, the semibold font and centered alignment.
 * They differ only in size, 24sp versus 16sp.
 */
val Typography.screenTitle: TextStyle
    get() = TextStyle(
        color = PrimaryGray800,
        fontSize = 24.sp,
        fontWeight = FontWeight(600),
        fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_semi_bold)),
        textAlign = TextAlign.Center
    )

val Typography.screenNavTitle: TextStyle
    get() = TextStyle(
        color = PrimaryGray800,
        fontSize = 16.sp,
        fontWeight = FontWeight(600),
        fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_semi_bold)),
        textAlign = TextAlign.Center
    )

/**
 * This is the smallest style here at 10sp, and it uses PrimaryGray500 rather than the darker grays
 * of the titles.
 */
val Typography.stepProgressTitle: TextStyle
    get() = TextStyle(
        color = PrimaryGray500,
        fontSize = 10.sp,
        fontWeight = FontWeight(600),
        fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_semi_bold)),
        letterSpacing = 0.1.sp
    )

/**
 * Only this style sets lineHeight, giving 20sp lines for 12sp text.
 */
val Typography.industriesSubtitle: TextStyle
    get() = TextStyle(
        color = PrimaryGray600,
        fontSize = 12.sp,
        fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_regular)),
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp
    )

/**
 * The search item styles step down in size: a 14sp title with 12sp and 10sp subtitles. All use
 * 0.1sp letter spacing and set no fontWeight.
 */
val Typography.searchItemTitle: TextStyle
    get() = TextStyle(
        color = PrimaryGray800,
        fontSize = 14.sp,
        fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_medium)),
        letterSpacing = 0.1.sp,
    )

val Typography.searchItemSubtitle: TextStyle
    get() = TextStyle(
        color = PrimaryGray600,
        fontSize = 12.sp,
        fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_regular)),
        letterSpacing = 0.1.sp,
    )

val Typography.searchItemSmallSubtitle: TextStyle
    get() = TextStyle(
        color = PrimaryGray600,
        fontSize = 10.sp,
        fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_regular)),
        letterSpacing = 0.1.sp,
    )

/**
 * The hint and the typed text share 16sp and the regular font, but the hint uses the lighter
 * PrimaryGray600 and keeps 0.1sp spacing.
 */
val Typography.searchBarHint: TextStyle
    get() = TextStyle(
        color = PrimaryGray600,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_regular)),
        letterSpacing = 0.1.sp,
    )

/**
 * This style omits letterSpacing, so typed text falls back to the TextStyle default rather than
 * matching the hint's 0.1sp.
 */
val Typography.searchBarText: TextStyle
    get() = TextStyle(
        color = PrimaryGray800,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_regular)),
    )
