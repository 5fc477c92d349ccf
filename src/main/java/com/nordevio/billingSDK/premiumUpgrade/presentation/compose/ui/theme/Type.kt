/*
 * Sets the text styling for the billing SDK's Compose screens. It builds one Inter font family
 * from five weights and a Material Typography that makes it the default and overrides six slots.
 * It also defines many standalone TextStyle values that screens reference directly. Each style
 * pairs a color constant from the theme package with a size, weight and sometimes alignment and
 * line height. Many standalone styles are declared var, so reassigning one at runtime changes
 * every screen that reads it afterwards.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Maps each Inter font resource from the shared commons module to the weight it serves, so a style
 * asking for W600 loads the semi-bold file. A weight with no entry here, such as W300, resolves to
 * the nearest registered weight under Compose's font matching.
 */
val inter = FontFamily(
    Font(com.nordevio.androidcommons.R.font.inter_semi_bold, FontWeight.W600),
    Font(com.nordevio.androidcommons.R.font.inter_medium, FontWeight.W500),
    Font(com.nordevio.androidcommons.R.font.inter_regular, FontWeight.W400),
    Font(com.nordevio.androidcommons.R.font.inter_bold, FontWeight.W700),
    Font(com.nordevio.androidcommons.R.font.inter_black, FontWeight.W900),
)

/**
 * Slots not set here, such as h2, h3, caption and overline, keep Material's default sizes and
 * weights but still render in Inter through defaultFontFamily. The colors set on these six slots
 * reach any Text that reads its style from MaterialTheme.typography. h1 and body1 differ only in
 * weight, W700 against W400, at the same 16sp size.
 */
val Typography = Typography(
    defaultFontFamily = inter,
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
    ),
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
    )


)
/**
 * Styles from here on are read directly rather than through MaterialTheme, so editing the
 * Typography above does not change them.
 */
var infoStyle = TextStyle(color = TextColor1, fontSize = 14.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var bottomSheetSubTitle = TextStyle(color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var bottomSheetTitle = TextStyle(color = PrimaryGrey800, fontSize = 16.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var label = TextStyle(color = PrimaryGrey500, fontSize = 10.sp, fontWeight = FontWeight.W600, fontFamily = inter)
/**
 * With 12sp text, a 20sp line height leaves extra space between wrapped lines of centered text.
 * The fully qualified inter refers to the same family declared above.
 */
val outDataSupportText = TextStyle(color = AccentColor, fontSize = 12.sp, fontWeight = FontWeight.W400, fontFamily = com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.inter, textAlign = TextAlign.Center, lineHeight = 20.sp)

val staffLimitStartChatText = TextStyle(color = BackgroundWhite, fontSize = 14.sp, fontWeight = FontWeight.W400, fontFamily = com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.inter, textAlign = TextAlign.Center, lineHeight = 20.sp)
var textT4Primary = TextStyle(color = PrimaryGrey600, fontSize = 14.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var textT3Primary = TextStyle(color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var txtT3Primary = TextStyle(color = PrimaryGrey800, fontSize = 15.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var textT5Primary = TextStyle(color = PrimaryGrey600, fontSize = 12.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var textT2Primary = TextStyle(color = PrimaryGrey800, fontSize = 16.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var locationHeader = TextStyle(color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var locationId = TextStyle(color = Grey400, fontSize = 14.sp, fontWeight = FontWeight.W600, fontFamily = inter)
/**
 * No color is set, so the text color comes from the Text call, which in Material falls back to the
 * local content color.
 */
var desciptionStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var descriptionStyleTwo = TextStyle(color = TextColor2, fontSize = 12.sp, fontWeight = FontWeight.W400, fontFamily = inter, textAlign = TextAlign.Center)
var titleStyle = TextStyle(color = Grey800, fontSize = 24.sp, fontWeight = FontWeight.W600, fontFamily = inter)

var firstLineInfo = TextStyle(color = InvoiceGrey800, fontSize = 15.sp, fontWeight = FontWeight.W400, fontFamily = inter)

var secondLineInfo = TextStyle(color = Grey500, fontSize = 12.sp, fontWeight = FontWeight.W400, fontFamily = inter)
val secondaryT3 = TextStyle(color = Grey800, fontSize = 15.sp, fontWeight = FontWeight.W500, fontFamily = inter)
/**
 * Holds the same values as textT4Primary, but as a separate object, so reassigning that var leaves
 * this one unchanged.
 */
val primaryTextT3 = TextStyle(color = PrimaryGrey600, fontSize = 14.sp, fontWeight = FontWeight.W400, fontFamily = inter)
/**
 * Holds the same values as infoStyle but is a val, so it keeps these values even if infoStyle is
 * reassigned.
 */
val primary__T3 = TextStyle(color = TextColor1, fontSize = 14.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var noHistoryTextTitle = TextStyle(color = InvoiceGrey800, fontSize = 20.sp, fontWeight = FontWeight.W500, fontFamily = inter)

var noHistoryTextSubTitle = TextStyle(color = WidgetGrey600, fontSize = 14.sp, fontWeight = FontWeight.W400, fontFamily = inter)
val staffLimitOutDataText = TextStyle(color = WidgetGrey600, fontSize = 12.sp, fontWeight = FontWeight.W400, fontFamily = com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.inter, textAlign = TextAlign.Center, lineHeight = 20.sp)
var noHistoryButton = TextStyle(color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var widgetSecondLine = TextStyle(color = WidgetGrey600, fontSize = 12.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var billingStyle = TextStyle(color = BillingText, fontSize = 15.sp, fontWeight = FontWeight.W400, fontFamily = inter)
var textStyleTwo = TextStyle(color = Blue500, fontSize = 16.sp, fontWeight = FontWeight.W600, fontFamily = inter)
var textStyleFour = TextStyle(color = Grey800, fontSize = 16.sp, fontWeight = FontWeight.W600, fontFamily = inter)

var contactTextStyle = TextStyle(color = Grey800, fontSize = 16.sp, fontWeight = FontWeight.W500, fontFamily = inter)
/**
 * At 16sp text, the 24sp line height keeps the same 1.5 ratio used elsewhere in this file, for
 * example 12sp text with a 20sp line height is about 1.67.
 */
val staffLimitTitleText = TextStyle(color = com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.BillingText, fontSize = 16.sp, fontWeight = FontWeight.W600, fontFamily = com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.inter, textAlign = TextAlign.Center, lineHeight = 24.sp)


/**
 * FontWeight(400) is equal to FontWeight.W400, so this style uses the regular Inter file.
 */
val staffLimitCallText = TextStyle(color = com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.BillingText, fontSize = 14.sp, fontWeight = FontWeight(400), fontFamily = com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.inter, textAlign = TextAlign.Center, lineHeight = 20.sp)

var textStyleThree = TextStyle(color = BillingText, fontSize = 16.sp, fontWeight = FontWeight.W400, fontFamily = inter)
/**
 * Holds the same values as bottomSheetTitle but is a val, so it keeps these values even if that
 * var is reassigned.
 */
val headerTextStyle = TextStyle(color = PrimaryGrey800, fontSize = 16.sp, fontWeight = FontWeight.W400, fontFamily = inter)
