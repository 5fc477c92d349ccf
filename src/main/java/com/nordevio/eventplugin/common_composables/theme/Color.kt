/*
 * Declares the Compose Color constants shared by the theme and the UI, each written as a 32-bit
 * ARGB literal whose leading FF byte makes it fully opaque. Only the four Purple and Teal values
 * feed the Material palettes in Theme.kt. Several names share one value, so keeping them in step
 * means editing each one.
 */
package com.nordevio.eventplugin.common_composables.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

val BackgroundWhite = Color(0xFFFFFFFF)
val Grey100 = Color(0xFFF5F5F5)
val Grey600 = Color(0xFF666666)
val Grey300 = Color(0xFFDBDBDB)
val Grey800 = Color(0xFF141414)
val Blue500 = Color(0xFF1D90F5)
val Blue900 = Color(0xFF022252)
val lightGrey = Color(0xFFFDFDFD)
val Grey = Color(0xFFF3F5F6)
val RippleGrey = Color(0xFF3F51B5)
/**
 * Black repeats Grey800's value, but the two are separate constants, so changing one does not
 * change the other.
 */
val Black = Color(0xFF141414)
val BorderGrey = Color(0xFFDBDBDB)
val Divider = Color(0xFFEFEFEF)

val TextColor1 = Color(0xFF181818)
val TextColor2 = Color(0xFF999999)
val TextColor3 = Color(0xFF333333)

/**
 * AccentColor and LinkTextColor both repeat Blue500's value and must be edited separately to stay
 * matched.
 */
val AccentColor = Color(0xFF1D90F5)
val DividerColor = Color(0xFFF0F0F0)
val DeleteRed = Color(0xFFDD2727)
val Orange = Color(0xFFF18200)
val LightOrange = Color(0xFFFFFAF0)
val StrokeColor = Color(0xFFFEC258)


val HeaderTextColor = Color(0xFF1A1F23)
val TestServiceColor = Color(0xFFFFC700)
val ServiceTextColor = Color(0xFF586874)
val BufferTextColor = Color(0xFF92A1AD)
val LinkTextColor = Color(0xFF1D90F5)

/**
 * PrimaryGrey100 repeats Grey and PrimaryGrey500 repeats BufferTextColor; the scale is declared
 * out of order, with 200 last.
 */
val PrimaryGrey100 = Color(0xFFF3F5F6)
val PrimaryGrey300 = Color(0xFFD6DCE0)
val PrimaryGrey400 = Color(0xFFBFC8CF)
val PrimaryGrey500 = Color(0xFF92A1AD)
val PrimaryGrey600 = Color(0xFF9C9C9C)
val PrimaryGrey200 = Color(0xFFEEF0F2)
val ProfileImageColor = Color(0xFF6989BE)
val PressStateColor = Color(0xFF8596A3)
val RepeatTextColor = Color(0xFF8596A3)

val TimeOffColor = Color(0xFFC0C8CE)
