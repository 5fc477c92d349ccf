/*
 * Builds the Inter font family from bundled font resources, then defines the app's text styles on
 * top of it. The Material Typography goes into CalendarSDKTheme, and standalone TextStyle values
 * are applied directly by callers. Every style has a fixed color from Color.kt, so text colors do
 * not follow the MaterialTheme palette.
 */
package com.nordevio.schedulingcommons.components.theme

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.R

/**
 * Only weights W400, W500, W600, W700 and W900 have a bundled face, so a style that asks for any
 * other weight cannot get an exact Inter match.
 */
val inter = FontFamily(
        Font(R.font.inter_regular, FontWeight.W400),
        Font(R.font.inter_medium, FontWeight.W500),
        Font(R.font.inter_semi_bold, FontWeight.W600),
        Font(R.font.inter_bold, FontWeight.W700),
        Font(R.font.inter_black, FontWeight.W900),
)
/**
 * defaultFontFamily gives Inter to the slots that are not set here (h2, h3, h5, h6, subtitle2,
 * caption, overline), which keep their Material default sizes and weights.
 */
val interTypography = Typography(
        defaultFontFamily = inter,
    h1 =
    TextStyle(
            color = Grey800,
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            fontFamily = inter
    ),
        h4 =
        TextStyle(
                color = Grey600,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = inter
        ),
        subtitle1 =
        TextStyle(
                color = Grey600,
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                fontFamily = inter
        ),
        body1 =
        TextStyle(
                color = Grey800,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = inter
        ),
        body2 =
        TextStyle(
                color = Grey600,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = inter
        ),
        button =
        TextStyle(
                color = Blue500,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = inter
        ),
)
/**
 * These styles are plain top-level vars, not Compose state. Reassigning one changes what later
 * reads see across the app, but it does not trigger recomposition of text that is already drawn.
 */
var infoStyle = TextStyle(
        color = TextColor1,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter,
)
/**
 * Same color, size and weight as h1, plus centered alignment.
 */
var headerTitleStyle = TextStyle(
        color = Grey800,
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        fontFamily = inter,
        textAlign = TextAlign.Center
)
/**
 * Centered secondary text at 14sp; descriptionStyleTwo below is the same style at 12sp.
 */
var descriptionStyle = TextStyle(
        color = TextColor2,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter,
        textAlign = TextAlign.Center
)
var descriptionStyleTwo = TextStyle(
        color = TextColor2,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter,
        textAlign = TextAlign.Center
)
var titleStyle = TextStyle(
        color = Grey800,
        fontSize = 24.sp,
        fontWeight = FontWeight.W600,
        fontFamily = inter,
)
var firstLineInfo = TextStyle(
        color = Grey800,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter
)
var secondLineInfo = TextStyle(
        color = Grey600,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter,
)
var textStyleOne = TextStyle(
        color = TextColor2,
        fontSize = 15.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter,
)
/**
 * Same color as the typography button style, but semibold (W600) instead of regular.
 */
var textStyleTwo = TextStyle(
        color = Blue500,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        fontFamily = inter,

        )

var textStyleThree = TextStyle(
        color = Grey600,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter,
)

/**
 * Unlike the vars above, the placeholder and header-button styles are vals and cannot be
 * reassigned.
 */
val placeHolderTitleTextStyle = TextStyle(
        color = HeaderTextColor,
        fontSize = 20.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter
)

val PlaceHolderBodyTextStyle = TextStyle(
        color = ServiceTextColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter
)

/**
 * Uses Compose's built-in Color.White, not a constant from Color.kt, so this style is meant for a
 * dark or colored background.
 */
val headerButtonTextStyle = TextStyle(
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter,
)
