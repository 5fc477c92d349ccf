/*
 * Opaque ARGB color constants: the first four feed the Material palettes in Theme, while
 * StickyHeader and ServiceTitle color the text styles in Type.
 */
package com.nordevio.schedulingcommons.views.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

val StickyHeader = Color(0xFF586874)
val ServiceTitle = Color(0xFF1A1F23)
val ServiceDuration = Color(0xFF586874)
