/*
 * Groups the body and header typography into the single value held by Theme.typography.
 */
package com.nordevio.androiddesignsystem.components.attributes

data class TypographyStyles(
    val text: BodyTypography,
    val header: HeaderTypography,

    )
