/*
 * Declares the module's colour constants as opaque ARGB values with alpha FF. ThemeKt builds its
 * light palette from Blue500, Blue700, White and Black, and the other colours are there for direct
 * use.
 */
package com.nordevio.feedbackmodule.compose.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val White = Color(0xFFFFFFFF)
val Black = Color(0xFF181818)
val Divider = Color(0xFFEFEFEF)
val Grey = Color(0xFF999999)

// Grey color pallet
val Grey100 = Color(0xFFF3F5F6)
val Grey200 = Color(0xFFF6F8FC)
val Grey300 = Color(0xFFC0CCE0)
val Grey400 = Color(0xFF8495B1)
/**
 * This has the same value as Grey400, but the two are separate constants, so changing one leaves
 * the other as it is.
 */
val Grey500 = Color(0xFF8495B1)
/**
 * The Gray-spelled names are their own constants with different values, not aliases of the Grey
 * ones.
 */
val Gray500 = Color(0xFF8596A3)
val Grey600 = Color(0xFF3B4C66)
val Gray600 = Color(0xFF586874)
val Grey700 = Color(0xFF142640)
val Grey800 = Color(0xFF141414)
val Gray800 = Color(0xFF1A1F23)

//Blue Color Pallet
val Blue = Color(0xFF1D90F5)
val Blue100 = Color(0xFFF5F9FF)
val Blue200 = Color(0xFFE7ECFF)
val Blue300 = Color(0xFFCCD7FF)
val Blue600 = Color(0xFF3C60DA)
val Blue700 = Color(0xFF2C4BB4)

//green color pallet
val Green500 = Color(0xFF2FD793)

//orange color pallet
val Orange200 = Color(0xFFFFF0D6)
val Orange500 = Color(0xFFFFA300)
val Orange600 = Color(0xFFF18200)

//red color pallet
val Red100 = Color(0xFFFFEFEF)
val Red400 = Color(0xFFFC4C4C)
val Red500 = Color(0xFFDD2727)
/**
 * This has the same value as Blue and AccentColor, and the theme takes its primary and secondary
 * colours from this one.
 */
val Blue500 = Color(0xFF1D90F5)

val BorderGrey = Color(0xFFDBDBDB)
val TextColor1 = Color(0xFF181818)
val TextColor2 = Color(0xFF999999)
val AccentColor = Color(0xFF1D90F5)
val RippleColor = Color(0xFFFAFAFA)
