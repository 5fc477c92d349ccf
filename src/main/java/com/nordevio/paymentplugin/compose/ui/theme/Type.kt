/*
 * Defines the app's text styling in one place: an Inter font family built from five weight
 * resources, a Material Typography, and many standalone TextStyle values that screens pass
 * straight to text. Every style here fixes the family, size and weight, and most also fix a colour
 * taken from constants in this package. Typography applies only where it is handed to a
 * MaterialTheme, while the standalone values are read as plain top-level properties. From
 * infoStyle onward they are declared var, so they can be reassigned at runtime.
 */
package com.nordevio.paymentplugin.compose.ui.theme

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
 * Fonts come from the shared androidcommons resources, not this module's R. Compose matches a
 * requested weight that has no entry here, such as Light, to the nearest listed weight. In the
 * Typography below, slots that are left out (h2, h3, caption and others) keep Material's default
 * sizes but still take this family through defaultFontFamily.
 */
val inter = FontFamily(
    Font(R.font.inter_regular, weight = FontWeight.Normal),
    Font(R.font.inter_semi_bold, weight = FontWeight.SemiBold),
    Font(R.font.inter_medium, weight = FontWeight.Medium),
    Font(R.font.inter_bold, weight = FontWeight.Bold),
    Font(R.font.inter_black, weight = FontWeight.Black),
)

// Set of Material Typography styles to start with
val Typography = Typography(
    defaultFontFamily = inter,
    h1 = TextStyle(
        color = Grey800,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = inter,
    ),
    h4 = TextStyle(
        color = Grey600,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = inter,
    ),
    subtitle1 = TextStyle(
        color = Grey600,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = inter,
    ),
    body1 = TextStyle(
        color = Grey800,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = inter,
    ),
    body2 = TextStyle(
        color = Grey600,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = inter,
    ),
    button = TextStyle(
        color = Blue500,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = inter,
    )
)
/**
 * Differs from primaryT3 only in size: 16sp here against 14sp there.
 */
val headerTextStyle = TextStyle(
    color = PrimaryGrey800,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)

val primaryT3 = TextStyle(
    color = PrimaryGrey800,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)
/**
 * Holds the same values as noHistoryButton, but the two are separate objects, so editing one
 * leaves the other unchanged.
 */
val saveState = TextStyle(
    color = Color.White,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)
/**
 * Not interchangeable with primaryT3 or primary__T3, whose names differ only in underscores. This
 * one uses BackgroundWhite, while those use PrimaryGrey800 and TextColor1.
 */
val primary_T3 = TextStyle(
    color = BackgroundWhite,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)
val headerH3Secondary = TextStyle(
    color = PrimaryGrey800,
    fontSize = 20.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = inter,
)

val headerT3Secondary = TextStyle(
    color = PrimaryGrey800,
    fontSize = 15.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = inter,
)

val primaryTextT4 = TextStyle(
    color = PrimaryGrey600,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)
val primary__T3 = TextStyle(
    color = TextColor1,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)
val pop_up_Bold = TextStyle(
    color = AccentColor,
    fontSize = 14.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = inter,
)
val pop_up_tittle = TextStyle(
    color = DialogHeader,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)
val pop_up_Content =
    TextStyle(
        color = DialogContent,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = inter,
    )
/**
 * Identical in value to primaryTextT4, so a change meant for both must be made twice.
 */
val primaryTextT3 = TextStyle(
    color = PrimaryGrey600,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)

val secondaryT3 = TextStyle(
    color = Grey800,
    fontSize = 15.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = inter,
)

/**
 * Leaves the colour unset. A Text using this style takes the color argument it is given, or
 * failing that the current LocalContentColor.
 */
val textStyleT3 = TextStyle(
    color = Color.Unspecified,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)
val otherLabel = TextStyle(
    color = PrimaryGrey600,
    fontSize = 10.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = inter,
)
val textT6 = TextStyle(
    color = PrimaryGrey500,
    fontSize = 10.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)
/**
 * From here on each style is a var that any code may reassign. These are plain properties rather
 * than Compose state, so a new value reaches only compositions that read it after the change.
 */
var infoStyle =
    TextStyle(
        color = TextColor1,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = inter,
    )
var paymentTitleStyle = TextStyle(
    color = Grey800,
    fontSize = 16.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = inter,
)
var locationHeader =
    TextStyle(
        color = Color.Black,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = inter,
    )

var locationId = TextStyle(
    color = Grey400,
    fontSize = 14.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = inter,
)

/**
 * Same values as textStyleT3, including the Unspecified colour, so it also depends on the caller
 * or LocalContentColor for colour.
 */
var desciptionStyle = TextStyle(
    color = Color.Unspecified,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)
/**
 * Centering acts only within the width the Text is given. It has a visible effect only when that
 * width exceeds the text, for example under fillMaxWidth.
 */
var descriptionStyleTwo = TextStyle(
    color = TextColor2,
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
    textAlign = TextAlign.Center
)
var titleStyle = TextStyle(
    color = Grey800,
    fontSize = 24.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = inter,
)
var firstLineInfo = TextStyle(
    color = Grey800,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)
var secondLineInfo = TextStyle(
    color = Grey500,
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)
var widgetSecondLine = TextStyle(
    color = WidgetGrey600,
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)

/**
 * Shares colour and size with Typography.button but is SemiBold instead of Normal.
 */
var textStyleTwo = TextStyle(
    color = Blue500,
    fontSize = 16.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = inter,
)
var textStyleFour = TextStyle(
    color = Grey800,
    fontSize = 16.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = inter,
)
/**
 * Matches headerH3Secondary in size and weight, but uses Grey800 rather than PrimaryGrey800.
 */
var noHistoryText = TextStyle(
    color = Grey800,
    fontSize = 20.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = inter,
)
var noHistoryButton = TextStyle(
    color = Color.White,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)
var contactTextStyle = TextStyle(
    color = Grey800,
    fontSize = 16.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = inter,
)
/**
 * Like body1 in size and weight, but coloured TextColor1 and centred. As with descriptionStyleTwo,
 * the centring shows only when the Text is wider than its content.
 */
var textStyleThree = TextStyle(
    color = TextColor1,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
    textAlign = TextAlign.Center
)
