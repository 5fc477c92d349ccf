/*
 * Text styles for the UI: a Material Typography that overrides only body1, plus three standalone
 * styles in the inter font that take their colors from Color.kt.
 */
package com.nordevio.schedulingcommons.views.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.nordevio.schedulingcommons.components.theme.inter

// Set of Material typography styles to start with
val Typography = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp
    )
)

/**
 * This is the smallest of the three custom styles, at 10sp and regular weight.
 */
val stickyHeaderText = TextStyle(
    fontFamily = inter,
    color = StickyHeader,
    fontWeight = FontWeight.W400,
    fontSize = 10.sp
)

val serviceTitleText = TextStyle(
    fontFamily = inter,
    color = ServiceTitle,
    fontWeight = FontWeight.W600,
    fontSize = 14.sp
)

/**
 * It uses the same color as serviceTitleText and differs from it only in weight and size.
 */
val serviceDurationText = TextStyle(
    fontFamily = inter,
    color = ServiceTitle,
    fontWeight = FontWeight.W400,
    fontSize = 12.sp
)
