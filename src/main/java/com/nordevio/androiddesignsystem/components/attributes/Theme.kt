/*
 * Holds the app-wide active color palette and typography. Only initTheme changes anything, and it
 * replaces just the palette.
 */
package com.nordevio.androiddesignsystem.components.attributes

import com.nordevio.androiddesignsystem.brand.Brand
import com.nordevio.androiddesignsystem.brand.SetmoreColors

object Theme {
    var color: ColorPalette = DefaultColors.lightColor
        private set
    var typography: TypographyStyles = DefaultTypography.typography
        private set

    /**
     * Chooses by brand and then by dark mode; for example, SETMORE with isDarkMode true yields
     * SetmoreColors.darkColor.
     */
    fun initTheme(brand: Brand, isDarkMode: Boolean) {
        color = when (brand) {
            Brand.DEFAULT -> if (isDarkMode) DefaultColors.darkColor else DefaultColors.lightColor
            Brand.SETMORE -> if (isDarkMode) SetmoreColors.darkColor else SetmoreColors.lightColor
        }
    }
}
