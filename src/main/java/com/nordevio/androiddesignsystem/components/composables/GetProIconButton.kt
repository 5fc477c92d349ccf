/*
 * Draws a small, square, tappable badge. A rounded box filled with the theme's positive-secondary
 * background shows a vector drawable at its centre and passes taps to onClick. The modifier order
 * sets the layout: size, clip, background, clickable, then padding. As a result, the ripple fills
 * the whole rounded box, and the padding shrinks only the area the icon is laid out in.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * With the defaults, a 32dp box minus 4dp of padding on each side leaves 24dp, so the 20dp icon
 * sits centred with 2dp to spare on every side.
 */
@Composable
fun GetProIconButton(
    @DrawableRes iconRes: Int = R.drawable.ic_grow_brand_logo,
    size: Dp = 32.dp,
    iconSize: Dp = 20.dp,
    onClick: () -> Unit
) {
    // The interaction source is remembered so the same instance survives recompositions, which
    // keeps the press state feeding the ripple continuous.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(8.dp))
            .background(Theme.color.background.positiveSecondary)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    color = Theme.color.pressState.primary
                ),
                onClick = onClick
            )
            .padding(4.dp),
        contentAlignment = Alignment.Center
    ) {
        // Color.Unspecified keeps the drawable's own colours instead of applying the default
        // content tint. The null contentDescription makes accessibility services treat the icon as
        // decorative.
        Icon(
            imageVector = ImageVector.vectorResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            tint = Color.Unspecified
        )
    }
}

/**
 * Renders the button with its default icon and sizes and a no-op click handler.
 */
@Preview
@Composable
private fun GetProIconButtonPreview() {
    GetProIconButton(
        onClick = {}
    )
}
