/*
 * Holds the fixed palette as top-level Color constants built from 32-bit ARGB literals. The color
 * extensions, both Material schemes and the text styles read these constants directly.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme

import androidx.compose.ui.graphics.Color

val White = Color.White
val PrimaryGray100 = Color(0xFFF3F5F6)
val PrimaryGray300 = Color(0xFFD6DCE0)
val PrimaryGray500 = Color(0xFF8596A3)
val PrimaryGray600 = Color(0xFF586874)
val PrimaryGray800 = Color(0xFF1A1F23)
val PrimaryBlue100 = Color(0xFFF5FAFF)
val PrimaryBlue200 = Color(0xFFCEE7FD)
val PrimaryBlue500 = Color(0xFF1D90F5)
val DividerLightGray = Color(0xFFEFEFEF)
val BackArrowBlack = Color(0xFF1A1C19)
val Red500: Color = Color(0xFFDD2727)
