/*
 * Shared color constants for the calendar plugin's Compose theme; Theme.kt builds its Material
 * palettes from the purple and teal values, and Type.kt takes text colors such as Grey800,
 * Grey600, Blue500 and LightGrey from here.
 */
package com.nordevio.calendarplugin.common.theme

import androidx.compose.ui.graphics.Color

val Purple200: Color = Color(0xFFBB86FC)
val Purple500: Color = Color(0xFF6200EE)
val Purple700: Color = Color(0xFF3700B3)
val Teal200: Color = Color(0xFF03DAC5)


/**
 * Each literal is ARGB, with alpha in the top byte, so the leading FF makes these colors fully
 * opaque.
 */
val BackgroundWhite: Color =  Color(0xFFFFFFFF)
val Grey600: Color = Color(0xFF666666)
val Grey800: Color = Color(0xFF1A1F23)
val Blue500: Color = Color(0xFF1D90F5)
val BorderGrey: Color =  Color(0xFFDBDBDB)
val TextColor1: Color = Color(0xFF181818)
val TextColor2: Color = Color(0xFF999999)
val AccentColor: Color = Color(0xFF1D90F5)
val Grey400: Color =  Color(0xFFF5F5F5)
val Grey200: Color =  Color(0xFFFDFDFD)
val PrimaryGrey500: Color =  Color(0xFF92A1AD)
val PrimaryGrey300: Color =  Color(0xFFD6DCE0)
val PrimaryGrey600: Color =  Color(0xFF8596A3)
val RippleColor: Color =  Color(0xFFF3F5F6)

val LightGrey: Color =  Color(0xFF586874)
