/*
 * Defines the app's text styling: one font family with four weighted faces, a Material Typography
 * built on that family, and standalone TextStyle values picked by name for specific screens. Every
 * style sets fontFamily to inter, so the styles differ only in colour, size, weight and, for two
 * of them, centre alignment. All values are top-level and are built once, on first access to the
 * file's members.
 */
package com.nordevio.eventplugin.common_composables.theme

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
 * Each Font pairs a resource from the shared commons R class with the weight it stands for. When a
 * style asks for a weight, Compose picks one of these four faces (Normal, SemiBold, Bold, Black).
 */
val inter = FontFamily(
    Font(R.font.inter_regular, FontWeight.Normal),
    Font(R.font.inter_semi_bold, FontWeight.SemiBold),
    Font(R.font.inter_bold, FontWeight.Bold),
    Font(R.font.inter_black, FontWeight.Black)
)


/**
 * defaultFontFamily applies inter to every slot left out here (h2, h3, h5, h6, subtitle2, caption,
 * overline). Those slots keep Material's default sizes. body1 and body2 differ only in colour.
 */
val interTypography = Typography(
    defaultFontFamily = inter,
    h1 = TextStyle(
        fontFamily = inter,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        color = Grey800
    ),
    h4 = TextStyle(
        fontFamily = inter,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        color = Grey600
    ),
    subtitle1 = TextStyle(
        fontFamily = inter,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        color = Grey600
    ),
    body1 = TextStyle(
        fontFamily = inter,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        color = Grey800
    ),
    body2 = TextStyle(
        fontFamily = inter,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        color = Grey600
    ),
    button = TextStyle(
        fontFamily = inter,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        color = Blue500
    ),
)
/**
 * This is declared var, so other code can swap in a whole new style. No Compose state wraps it, so
 * a reassignment alone does not cause recomposition.
 */
var infoStyle = TextStyle(
    color = TextColor1,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

/**
 * This has the same size and weight as infoStyle but a different colour constant.
 */
val headerTitleStyle = TextStyle(
    color = ServiceTextColor,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

var subHeaderStyle = TextStyle(
    color = HeaderTextColor,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

/**
 * Centre alignment is only visible when the Text using it is wider than its content, for example
 * with fillMaxWidth.
 */
var desciptionStyle = TextStyle(
    color = TextColor2,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
    textAlign = TextAlign.Center
)
/**
 * This matches desciptionStyle except for the size, which is 12.sp instead of 14.sp.
 */
var desciptionStyleTwo = TextStyle(
    color = TextColor2,
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
    textAlign = TextAlign.Center
)

/**
 * At 24.sp this is the largest style in the file, above the 16.sp used by h1.
 */
var titleStyle = TextStyle(
    color = Grey800,
    fontSize = 24.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = inter
)

var firstLineInfo = TextStyle(
    color = Grey800,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

var secondLineInfo = TextStyle(
    color = Grey600,
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

var textStyleOne = TextStyle(
    color = TextColor2,
    fontSize = 15.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

/**
 * This has the button slot's colour and size but uses SemiBold instead of Normal.
 */
var textStyleTwo = TextStyle(
    color = Blue500,
    fontSize = 16.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = inter
)

var textStyleThree = TextStyle(
    color = Grey600,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

/**
 * No colour is set, so the colour comes from the Text call or the surrounding content colour.
 */
val textStyleT3 = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

val headerTextStyle = TextStyle(
    color = Grey800,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

val headerButtonTextStyle = TextStyle(
    color = Color.White,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

/**
 * Black here is the package-level colour constant, not the Color.Black that notesTextStyle uses.
 */
val headerBlackButtonTextStyle = TextStyle(
    color = Black,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

val placeHolderTextStyle = TextStyle(
    color = HeaderTextColor,
    fontSize = 20.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

/**
 * No Medium face is registered in inter, so the rendered face comes from Compose's weight matching
 * over the four faces that exist.
 */
val slotPlaceHolderTextStyle = TextStyle(
    color = HeaderTextColor,
    fontSize = 20.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = inter
)

val guestIconTextStyle = TextStyle(
    color = Color.White,
    fontSize = 10.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

val serviceInputTextStyle = TextStyle(
    color = Grey800,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

val serviceTextStyle = TextStyle(
    color = ServiceTextColor,
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

val notesTextStyle = TextStyle(
    color = Color.Black,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

/**
 * At 8.sp this is the smallest size in the file.
 */
val hostTextStyle = TextStyle(
    color = Color.White,
    fontSize = 8.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

val selectGuestText = TextStyle(
    color = ServiceTextColor,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

val teleportLinkText = TextStyle(
    color = LinkTextColor,
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter
)

val bufferText = TextStyle(
    color = BufferTextColor,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)

/**
 * This shares colour and size with LightSmallText; only the weight differs, Normal here and
 * SemiBold there.
 */
val stickyHeaderText = TextStyle(
    color = ServiceTextColor,
    fontSize = 10.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)

val serviceTitleText = TextStyle(
    color = HeaderTextColor,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)

/**
 * This is identical to serviceTextStyle in colour, size, weight and family.
 */
val serviceDurationText = TextStyle(
    color = ServiceTextColor,
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = inter,
)

val LightSmallText = TextStyle(
    color = ServiceTextColor,
    fontSize = 10.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = inter,
)
