/*
 * Draws a 36 dp circular button on the tertiary canvas background that holds one vector icon
 * loaded from a drawable resource and tinted with the primary icon colour. A tap calls onClick
 * with no ripple or other press indication.
 */
package com.nordevio.workinghours_module.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * iconSize is a plain Int that is converted to dp, so the default of 18 gives an 18 dp icon
 * centred in the 36 dp circle, leaving 9 dp on each side.
 */
@Composable
fun BreaksIconButton(@DrawableRes icon: Int, iconSize: Int = 18, onClick: () -> Unit, testTag: String) {
    // The background and the clip share CircleShape, so the fill is a circle rather than a square.
    // The remembered interaction source persists across recompositions.
    Box(
        modifier = Modifier
            .customTestTag(testTag)
            .size(36.dp)
            .background(
                color = Theme.color.background.canvasTertiary,
                shape = CircleShape
            )
            .clip(CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // The icon is sized independently of the box, so an iconSize above 36 would be clipped by
        // the circle.
        Icon(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = "add working hours",
            modifier = Modifier.size(iconSize.dp),
            tint = Theme.color.icon.primary,
        )
    }
}
