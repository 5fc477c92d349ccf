/*
 * Holds the app's fixed palette in one shared object that Compose UI code reads by name, so each
 * shade is defined once.
 */
package com.nordevio.container.presentation.ui.compose.theme

import androidx.compose.ui.graphics.Color

//Centralize color definitions for Jetpack Compose
internal object ComposeColor {
    /**
     * Each value is an ARGB literal whose leading FF byte makes the color fully opaque.
     */
    val Black = Color(0xFF181818)
    val White = Color(0xFFFFFFFF)
    val greyColor = Color(0xFF586874)
    val disableTextColor = Color(0xFF8596A3)
    val disableOutlineTextFieldColor = Color(0xFFD6DCE0)
    val disabledButtonBackground = Color(0xFFEEF0F2)
    val disabledButtonTextColor = Color(0xFF92A1AD)
    val AccentColor = Color(0xFF1D90F5)
    val errorColor = Color(0xFFDD2727)
    val rippleColor = Color(0xFFFAFAFA)
    val grey800 = Color(0xFF1A1F23)
    val grey700 = Color(0xFF2C343A)
    val grey100 = Color(0xFFF3F5F6)


}
