/*
 * Draws a checkbox as a static icon picked from enabled and checked. It handles no clicks, so the
 * caller owns toggling. Color.Unspecified turns tinting off, so the drawables keep their own
 * colors. A null contentDescription leaves the icon unlabeled for accessibility services.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.nordevio.androiddesignsystem.R

@Composable
fun CommonCheckBox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
) {
    Icon(
        painter = painterResource(
            id = when {
                // Branches are checked in order, so a disabled, unchecked box falls through to the
                // else branch and reuses the enabled unchecked drawable.
                enabled && checked -> R.drawable.ic_checkbox_check
                enabled && !checked -> R.drawable.ic_checkbox_uncheck
                !enabled && checked -> R.drawable.ic_checkbox_check_disabled
                else -> R.drawable.ic_checkbox_uncheck
            },
        ),
        contentDescription = null,
        modifier = modifier,
        tint = Color.Unspecified,
    )
}

/**
 * Both previews rely on the default enabled = true, so they never show the disabled drawable.
 */
@Preview
@Composable
private fun CommonCheckBoxCheckedPreview() {
    CommonCheckBox(checked = true)
}

@Preview
@Composable
private fun CommonCheckBoxUnCheckedPreview() {
    CommonCheckBox(checked = false)
}
