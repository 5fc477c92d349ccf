/*
 * Defines the Inter font family and the text styles this Compose UI draws with, every one of them
 * set to Inter. A Material Typography object fills the theme-wide slots, and standalone styles are
 * applied directly to particular elements. Colors come from the package's palette constants, and
 * sizes run from 12 to 24 sp.
 */
package com.nordevio.feedbackmodule.compose.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.R

/**
 * Maps four weights to font resources. Compose picks the face whose weight matches the requested
 * one, so W600 gets the semi-bold file.
 */
val inter = FontFamily(
    Font(R.font.inter_regular, FontWeight.W400),
    Font(R.font.inter_semi_bold, FontWeight.W600),
    Font(R.font.inter_bold, FontWeight.W700),
    Font(R.font.inter_black, FontWeight.W900)
)

/**
 * Slots not set here, such as h2, caption or overline, keep Material defaults, with
 * defaultFontFamily giving them Inter.
 */
val interTypography = Typography(
    defaultFontFamily = inter,
    h1 = TextStyle(
        color = Grey800,
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        fontFamily = inter
    ),
    h4 = TextStyle(
        color = Grey600,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter
    ),
    h5 = TextStyle(
        color = Grey800,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter
    ),
    subtitle1 = TextStyle(
        color = Grey600,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter
    ),
    body1 = TextStyle(
        color = Grey800,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter
    ),
    body2 = TextStyle(
        color = Grey600,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter
    ),
    button = TextStyle(
        color = Blue500,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter
    )
)

/**
 * Leaves color unspecified, so the color comes from the caller or the surrounding content color.
 */
var infoStyle = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)

/**
 * Matches h1 except for center alignment.
 */
var headerTitleStyle = TextStyle(
    color = Grey800,
    fontSize = 16.sp,
    fontWeight = FontWeight.W700,
    fontFamily = inter,
    textAlign = TextAlign.Center
)

var textPrimaryT4 = TextStyle(
    color = Gray800,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)

var textPrimaryT5 = TextStyle(
    color = Blue,
    fontSize = 12.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)

var titleStyle = TextStyle(
    color = Grey800,
    fontSize = 24.sp,
    fontWeight = FontWeight.W600,
    fontFamily = inter
)

var firstLineInfo = TextStyle(
    color = Blue,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)

var secondLineInfo = TextStyle(
    color = Grey600,
    fontSize = 12.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)

/**
 * This is the only style at 15 sp.
 */
var textStyleOne = TextStyle(
    color = TextColor2,
    fontSize = 15.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter,
)

var textStyleTwo = TextStyle(
    color = Blue500,
    fontSize = 16.sp,
    fontWeight = FontWeight.W600,
    fontFamily = inter,
)

var textStyleThree = TextStyle(
    color = Gray800,
    fontSize = 16.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter,
)
