/*
 * Shared drop-down arrow icon, tinted with the theme's secondary text colour.
 */
package com.nordevio.paymentplugin.taptopay

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R

/**
 * As a top-level value, it can be passed directly wherever a composable lambda parameter is
 * expected.
 */
val dropdownIcon: @Composable () -> Unit = {
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_drop_down),
        contentDescription = "dropdown",
        tint = Theme.color.text.secondary
    )
}
