/*
 * Defines the text styling for Compose screens from two bundled font families, Inter and Lato.
 * Private Inter styles are used only through the Material Typography slots in interTypography. The
 * public styles are meant for composables to pass directly as a text style. Every style sets its
 * own color, size, weight and family, so nothing depends on an inherited style.
 */
package com.nordevio.androidcommons.compose.theme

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
 * Each font resource is tied to one weight, and a TextStyle's fontWeight picks the file. Here
 * W400, W600 and W700 give regular, semi-bold and bold, and W900 gives black.
 */
val interFontFamily = FontFamily(
    Font(R.font.inter_regular, FontWeight.W400),
    Font(R.font.inter_semi_bold, FontWeight.W600),
    Font(R.font.inter_bold, FontWeight.W700),
    Font(R.font.inter_black, FontWeight.W900),
)

/**
 * These private styles can be reached only through the interTypography slots. Each name encodes
 * color and size, for example grey800 at 16.sp.
 */
private val bodyGrey800_16 = TextStyle(
    color = grey800,
    fontSize = 16.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily
)
private val captionGrey600_12 = TextStyle(
    color = grey600,
    fontSize = 12.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily
)
private val buttonBlue500_16 = TextStyle(
    color = blue500,
    fontSize = 16.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily
)
/**
 * Differs from bodyGrey800_16 only in weight: W700 here against W400, both at 16.sp.
 */
private val h1Grey800_16 = TextStyle(
    color = grey800,
    fontSize = 16.sp,
    fontWeight = FontWeight.W700,
    fontFamily = interFontFamily
)

private val body2Grey600_16 = TextStyle(
    color = grey600,
    fontSize = 16.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily
)
private val h4Grey600_14 = TextStyle(
    color = grey600,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily
)

/**
 * Material's Typography applies defaultFontFamily to the slots not passed here. So h2, h3, caption
 * and the others keep Material's default sizes but render in Inter. The subtitle1 slot gets the
 * 12.sp grey600 style.
 */
val interTypography = Typography(
    defaultFontFamily = interFontFamily,
    h1 = h1Grey800_16,
    h4 = h4Grey600_14,
    subtitle1 = captionGrey600_12,
    body1 = bodyGrey800_16,
    body2 = body2Grey600_16,
    button = buttonBlue500_16
)

/**
 * These top-level styles are var, so any code in the module can reassign them. Compose does not
 * observe plain vars, so a reassignment does not recompose text already shown.
 */
var infoStyle = TextStyle(
    color = grey800,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily
)
var infoStyleTwo = TextStyle(
    color = black,
    fontSize = 14.sp,
    fontWeight = FontWeight.W600,
    fontFamily = interFontFamily
)
var headerTitleStyle = TextStyle(
    color = grey800,
    fontSize = 16.sp,
    fontWeight = FontWeight.W700,
    fontFamily = interFontFamily,
    textAlign = TextAlign.Center
)
/**
 * Holds the same values as headerTitleStyle but is a separate object, so changing one leaves the
 * other as it is.
 */
var headerTitleStyleMedium = TextStyle(
    color = grey800,
    fontSize = 16.sp,
    fontWeight = FontWeight.W700,
    fontFamily = interFontFamily,
    textAlign = TextAlign.Center
)
var descriptionStyle = TextStyle(
    color = grey600,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily,
    textAlign = TextAlign.Center
)
var firstLineInfo = TextStyle(
    color = grey800,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily
)
var secondLineInfo = TextStyle(
    color = grey600,
    fontSize = 12.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily
)

var textStyleOne = TextStyle(
    color = grey600,
    fontSize = 15.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily
)

var textStyleThree = TextStyle(
    color = grey500,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = interFontFamily
)


/**
 * The Lato weights use named constants: Normal is W400, Medium is W500, SemiBold is W600 and Bold
 * is W700.
 */
val LATO_FONT = FontFamily(
    Font(R.font.latoregular, FontWeight.Normal),
    Font(R.font.latobold, FontWeight.Bold),
    Font(R.font.lato_semi_bold, FontWeight.SemiBold),
    Font(R.font.latomedium, FontWeight.Medium),
)

/**
 * Unlike the Inter styles above, these Lato styles are val. To vary one at a call site, use copy.
 */
val whiteMedium_16 = TextStyle(
    color = Color.White,
    fontSize = 16.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = LATO_FONT
)
val importHeaderTextStyle = TextStyle(
    color = textColorBlack,
    fontSize = 26.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = LATO_FONT
)

val blackNormal_19 = TextStyle(
    color = textColorBlack,
    fontSize = 19.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = LATO_FONT
)

val greyRegular_16 = TextStyle(
    color = mediumGray,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = LATO_FONT
)

val greyRegular_13 = TextStyle(
    color = mediumGray,
    fontSize = 13.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = LATO_FONT
)
