/*
 * Draws a 22dp radio-style control by choosing one of two vector drawables from `selected`, over a
 * canvas-coloured circle, with a themed ripple on tap. The caller owns the selection state. A tap
 * only runs `onClick`, so the caller must change `selected` for the icon to switch. A preview
 * shows both states stacked.
 */
package com.nordevio.paymentplugin.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R

/**
 * Holds no state of its own. The two icon parameters default to the plugin's radio drawables, so
 * callers can swap in their own artwork without touching the click or background handling.
 */
@Composable
fun CustomRadioButton(
    modifier: Modifier = Modifier,
    selected: Boolean,
    @DrawableRes selectedIcon: Int = R.drawable.radio_btn_selected,
    @DrawableRes unselectedIcon: Int = R.drawable.radio_button_unselected,
    onClick: () -> Unit
) {
    // The source is remembered so the same instance survives recomposition. It is passed to
    // `clickable` together with an explicit ripple indication.
    val interactionSource = remember { MutableInteractionSource() }
    // The size comes before the background and `clickable` in the chain, so the circle and the
    // ripple both cover the 22dp bounds.
    Image(
        imageVector = ImageVector.vectorResource(if (selected) selectedIcon else unselectedIcon),
        contentDescription = null,
        modifier = modifier
            .size(22.dp)
            .background(
                color = Theme.color.background.canvas,
                shape = CircleShape,
            )
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onClick
            )
    )
}

@Preview
@Composable
private fun CustomRadioButtonPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The no-op `onClick` lambdas mean tapping in the preview never changes either button.
        CustomRadioButton(
            selected = true,
            onClick = {}
        )
        CustomRadioButton(
            selected = false,
            onClick = {}
        )
    }
}
