/*
 * Builds the Inter font family from bundled font resources and derives text styles from it. These
 * are a Material Typography consumed by the theme, plus standalone TextStyle values that
 * composables apply directly. Every style takes its color from the package's Color object. Several
 * standalone styles are declared var, so reassigning one changes it for every later reader.
 */
package com.nordevio.contactmodule.presentation.compose.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.nordevio.androidcommons.R

/**
 * Each Font ties one resource from the commons module to a weight. A request for a weight outside
 * these five is matched to one of them by Compose's font matching.
 */
val inter = FontFamily(
    Font(R.font.inter_regular, FontWeight.W400),
    Font(R.font.inter_semi_bold, FontWeight.W600),
    Font(R.font.inter_medium, FontWeight.W500),
    Font(R.font.inter_bold, FontWeight.W700),
    Font(R.font.inter_black, FontWeight.W900),
)

/**
 * Slots not set here, such as h2, h5, caption or overline, keep Material's default sizes but still
 * take Inter through defaultFontFamily.
 */
val interTypography = Typography(
    defaultFontFamily = inter,

    //Headings
    h1 = TextStyle( //Heading 01
        color = Color.grey800,
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        fontFamily = inter
    ),
    h3 = TextStyle( //PageHeader
        color = Color.gray800,
        fontSize = 20.sp,
        fontWeight = FontWeight.W500,
        fontFamily = inter,
    ),
    h4 = TextStyle( //subtitle
        color = Color.grey600,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter,
    ),



    //Description Style
    subtitle1 = TextStyle( //Hint
        color = Color.grey600,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter
    ),
    body1 = TextStyle( //Paragraph
        color = Color.grey800,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter,
    ),
    body2 = TextStyle( //Description
        color = Color.grey600,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter,
    ),

    //button
    button = TextStyle( //Button
        color = Color.blue500,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = inter,
    ),
)


//Custom Text Style
var infoStyle = TextStyle(
    color = Color.textColor1,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)

/**
 * TextAlign.Center centers a Text using this style within its width unless the caller overrides
 * it.
 */
var primaryInterT1 = TextStyle(
    color = Color.gray800,
    fontSize = 18.sp,
    fontWeight = FontWeight.W500,
    fontFamily = inter,
    textAlign = TextAlign.Center
)

val primaryInterT2 = TextStyle(
    color = Color.gray800,
    fontSize = 16.sp,
    fontWeight = FontWeight.W500,
    fontFamily = inter,
)

val primaryInterT3 = TextStyle(
    color = Color.gray800,
    fontSize = 15.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)

/**
 * With a 20sp line height over 12sp text, wrapped lines get extra spacing.
 */
var descriptionStyleTwo = TextStyle(
    color = Color.grey600,
    fontSize = 12.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter,
    letterSpacing = 0.1.sp,
    lineHeight = 20.sp,
)

var buttonTextStyle = TextStyle(
    color = Color.white,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)

val textStyleOne = TextStyle(
    color = Color.grey800,
    fontSize = 15.sp,
    fontWeight = FontWeight.W500,
    fontFamily = inter
)

/**
 * Holds the same values as the Typography button slot, but can be applied without reading
 * MaterialTheme.
 */
var textStyleFour = TextStyle(
    color = Color.blue500,
    fontSize = 16.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)

var desciptionStyleThree = TextStyle(
    color = Color.grey500,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)

/**
 * Takes its color through the textColor1 alias, so changing that alias in Color recolors this
 * style.
 */
val headerTitleStyle = TextStyle(
    color = Color.textColor1,
    fontSize = 18.sp,
    fontWeight = FontWeight.W500,
    fontFamily = inter
)

/**
 * Uses the textColor2 alias, which currently resolves to grey500.
 */
val secondLineInfo = TextStyle(
    color = Color.textColor2,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = inter
)
