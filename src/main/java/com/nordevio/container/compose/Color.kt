/*
 * Shared Compose color constants; several of the text styles in Type.kt take their text color from
 * them.
 */
package com.nordevio.container.compose

import androidx.compose.ui.graphics.Color

val Grey800 = Color(0xFF141414)
val Grey600 = Color(0xFF666666)
val AccentColor = Color(0xFF1D90F5)
val PrimaryGrey200 = Color(0xFFEEF0F2)
val CopyRigthTextColor = Color(0xFF8596A3)
val TextColor_Secondary = Color(0xFF586874)
