/*
 * Text styles for the calendar plugin: a Material Typography that CalendarSDKTheme passes to
 * MaterialTheme, plus standalone TextStyle values for headers, descriptions and subtitles that
 * callers apply directly. Every style uses interFontFamily from the design system module, and
 * colors come from Color.kt.
 */
package com.nordevio.calendarplugin.common.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.interFontFamily

/**
 * Built from the single inter_regular font resource; the styles below use interFontFamily instead.
 */
val interRegularFontFamily: FontFamily = FontFamily(
    Font(R.font.inter_regular)
)

/**
 * Slots not listed here keep Material defaults but take defaultFontFamily, so they also render in
 * interFontFamily.
 */
val Typography = Typography(
    defaultFontFamily = interFontFamily,
    body1 = TextStyle(
        color = Grey800,
        fontWeight = FontWeight.W400,
        fontFamily = interFontFamily,
        fontSize = 16.sp
    ),
    body2 = TextStyle(
        color = Grey600,
        fontWeight = FontWeight.W400,
        fontSize = 16.sp,
        fontFamily = interFontFamily
    ),
    button = TextStyle(
        color = Blue500,
        fontWeight = FontWeight.W400,
        fontSize = 16.sp,
        fontFamily = interFontFamily
    ),

    h1 = TextStyle(
        color = Grey800,
        fontWeight = FontWeight.W400,
        fontSize = 16.sp,
        fontFamily = interFontFamily
    ),
    h4 = TextStyle(
        color = Grey600,
        fontWeight = FontWeight.W400,
        fontSize = 14.sp,
        fontFamily = interFontFamily
    ),
    subtitle1 = TextStyle(
        color = Grey600,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = interFontFamily
    ),
)
/**
 * Declared var, so assigning a new TextStyle here changes it for every later reader.
 */
var headerTitleStyle = TextStyle(
    color = Grey800,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily,
    textAlign =TextAlign.Center
)
public val headerTitleStyleMedium = TextStyle(
    color = Grey800,
    fontSize = 16.sp,
    fontWeight = FontWeight.W700,
    fontFamily = interFontFamily,
    textAlign =TextAlign.Center
)
var descriptionStyle = TextStyle(
    color = LightGrey,
    fontSize = 12.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily,
    textAlign =TextAlign.Center
)
/**
 * Has no color, so Material Text draws it in LocalContentColor unless the caller passes one.
 */
public val subTitle = TextStyle(
    fontSize = 10.sp,
    fontWeight = FontWeight.W600,
    fontFamily = interFontFamily
)
