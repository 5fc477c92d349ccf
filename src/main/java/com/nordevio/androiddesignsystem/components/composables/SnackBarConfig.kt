/*
 * Carries an optional snackbar icon drawable and its tint, which defaults to Theme's
 * inverse-positive text color.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.nordevio.androiddesignsystem.components.attributes.Theme

data class SnackBarConfig(
    @DrawableRes val icon: Int? = null,
    val iconTint: Color = Theme.color.text.inversePositive
)
