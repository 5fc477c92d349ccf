/*
 * Two composable lambdas held as values that draw design-system vector icons: a back arrow tinted
 * with the primary icon color and a close glyph tinted with the secondary one.
 */
package com.nordevio.location.ui.composable

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * Because these are values rather than functions, callers can hand them straight to any composable
 * lambda slot.
 */
val backArrowIcon  = @Composable {
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_generic_back_arrow),
        contentDescription = "back",
        tint = Theme.color.icon.primary,
    )
}

val closeIcon = @Composable {
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_generic_close_black),
        contentDescription = "close",
        tint = Theme.color.icon.secondary,
    )
}
