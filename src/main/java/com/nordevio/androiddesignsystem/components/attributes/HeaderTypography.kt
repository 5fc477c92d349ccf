/*
 * Bundles five Typography values, t12 through t24, into one value compared by content.
 */
package com.nordevio.androiddesignsystem.components.attributes

data class HeaderTypography(
    val t12: Typography,
    val t14: Typography,
    val t16: Typography,
    val t20: Typography,
    val t24: Typography
)
