/*
 * Groups eight required Typography values, t8 through t24, into one data class whose copy can
 * replace single entries.
 */
package com.nordevio.androiddesignsystem.components.attributes

data class BodyTypography(
    @Suppress("PropertyName") val t8: Typography,
    @Suppress("PropertyName") val t10: Typography,
    @Suppress("PropertyName") val t12: Typography,
    @Suppress("PropertyName") val t14: Typography,
    @Suppress("PropertyName") val t15: Typography,
    @Suppress("PropertyName") val t16: Typography,
    @Suppress("PropertyName") val t18: Typography,
    @Suppress("PropertyName") val t24: Typography
)
