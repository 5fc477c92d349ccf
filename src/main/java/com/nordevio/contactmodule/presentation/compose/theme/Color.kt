/*
 * Defines the module's fixed color palette as properties of a singleton, where every hex literal
 * is ARGB and the leading FF makes it fully opaque. Inside the object, `Color(...)` resolves to
 * the imported Compose type, not to the object itself. The theme and type files in this package
 * don't import Compose Color, so there `Color.x` means these values.
 */
package com.nordevio.contactmodule.presentation.compose.theme

import androidx.compose.ui.graphics.Color

object Color {
    val black = Color(0xFF181818)
    val white = Color(0xFFFFFFFF)
    val divider = Color(0xFFEFEFEF)
    val borderGrey = Color(0xFFDBDBDB)
    val grey50 = Color(0xFF727C8F)
    val grey100 = Color(0xFFF5F5F5)
    val grey200 = Color(0xFFF0F0F0)
    val grey300 = Color(0xFFDBDBDB)
    val grey400 = Color(0xFFC7C7C7)
    val grey500 = Color(0xFF999999)
    val grey600 = Color(0xFF666666)
    val gray600 = Color(0xFF586874)
    val grey700 = Color(0xFF333333)
    val grey800 = Color(0xFF141414)
    val grey1000 = Color(0xFF8495B1)
    val gray800 = Color(0xFF1A1F23)
    val blue400 = Color(0xFF5AB5FA)
    val blue500 = Color(0xFF1D90F5)
    val blue900 = Color(0xFF022252)
    val green300 = Color(0xFFA4F6D5)
    val red500: Color = Color(0xFFDD2727)
    val blueGrey500 = Color(0xFF607D8B)


    val purple200: Color = Color(0xFFBB86FC)
    val purple500: Color = Color(0xFF6200EE)
    val purple700: Color = Color(0xFF3700B3)
    val teal200: Color = Color(0xFF03DAC5)

    /**
     * Semantic aliases reuse the colors above. Object properties initialize in declaration order,
     * so each alias must stay below the value it copies.
     */
    val backgroundWhite = white
    val grey = Color(0xFFF3F5F6)
    val textColor1 = black
    val textColor2 = grey500
    val accentColor = blue500
    val deleteRed = red500

    val rippleColor = Color(0xFFFAFAFA)

}
