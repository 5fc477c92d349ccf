/*
 * Draws a tappable pill-shaped close control from theme colors and typography: a row with a
 * neutral fill and a border, holding a small close icon followed by a text label. The caller
 * supplies the click handler and may replace the label, which otherwise comes from a string
 * resource. A preview renders it with an empty handler.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * Pill-shaped button showing a close icon followed by a label.
 */
@Composable
fun CloseButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.android_design_common_close_icon),
) {
    // Remembered so the same interaction source survives recomposition, keeping the ripple state
    // tied to this button.
    val interactionSource = remember { MutableInteractionSource() }

    // Modifier order matters: clipping comes before the background and the click handling, which
    // keeps the fill and the ripple inside the pill. Padding comes last, so the whole padded pill
    // responds to taps. RoundedCornerShape(50) means 50 percent, which gives fully rounded ends.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(Theme.color.background.neutral)
            .border(1.dp, Theme.color.border.secondary, RoundedCornerShape(50))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true),
                onClick = onClick,
            )
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The icon is fixed at 16dp with 4dp of inner padding, so the glyph itself is drawn at
        // 8dp.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_generic_close_black),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .padding(4.dp),
            tint = Theme.color.icon.primary,
        )

        Text(
            text = text,
            color = Theme.color.text.primary,
            style = Theme.typography.header.t12.regular,
        )
    }
}

@Preview
@Composable
private fun CloseButtonPreview() {
    // Uses the default label.
    CloseButton(onClick = {})
}
