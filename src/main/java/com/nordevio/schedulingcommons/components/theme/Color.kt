/*
 * Fixed color constants used by the theme: Theme.kt builds its palettes from the Purple and Teal
 * values, and Type.kt puts the greys, blues and text colors straight into its TextStyles.
 */
package com.nordevio.schedulingcommons.components.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val BackgroundWhite = Color(0xFFFFFFFF)
val Grey600 = Color(0xFF666666)
val Grey800 = Color(0xFF141414)
val Blue500 = Color(0xFF1D90F5)
val RippleColor = Color(0xFF7CB5E7)
val BorderGrey = Color(0xFFDBDBDB)
val Grey = Color(0xFFF3F5F6)
val Black = Color(0xFF000000)
val TextColor1 = Color(0xFF181818)
val TextColor2 = Color(0xFF999999)
/**
 * Same value as Blue500 but a separate constant, so changing one leaves the other as it is.
 */
val AccentColor = Color(0xFF1D90F5)
val DividerColor = Color(0xFFF0F0F0)
val DeleteRed = Color(0xFFDD2727)
val PrimaryGrey = Color(0xFF92A1AD)
val PressColor = Color(0xFFFAFAFA)
val HeaderTextColor = Color(0xFF1A1F23)
val ServiceTextColor = Color(0xFF586874)
