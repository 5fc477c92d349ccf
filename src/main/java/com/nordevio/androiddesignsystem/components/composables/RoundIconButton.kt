/*
 * Draws a square box of the given size, 30 dp by default, with an optional circular outline, a
 * vector drawable filling it, and tap and long-press handlers. The caller's modifier comes first
 * and the box's own sizing, border, click handling and test tag follow it.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Indication
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun RoundIconButton(
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = {},
    icon: Int,
    testTag: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    size: Dp = 30.dp,
    border: Boolean = true,
    enabled: Boolean = true,
    indication: Indication? = null
) {
    // remember keeps one interaction source across recompositions. With the default null
    // indication, presses show no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // When border is false, an empty Modifier is used, so then() adds nothing.
    val borderModifier = if (border) Modifier.border(
        border = BorderStroke(
            1.dp, Theme.color.border.tertiary
        ), shape = CircleShape
    ) else Modifier

    // The onLongClick wrapper is never null, so combinedClickable always takes long presses. A
    // null onLongClick makes a long press do nothing.
    Box(
        modifier = modifier
            .size(size = size)
            .then(borderModifier)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onLongClick = { onLongClick?.invoke() },
                onClick = onClick
            )
            .customTestTag(tag = testTag),
        contentAlignment = Alignment.Center
    ) {
        // icon is read as a vector drawable resource id. Color.Unspecified keeps the drawable's
        // own colours instead of tinting them.
        Icon(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = contentDescription,
            modifier = Modifier
                .fillMaxSize(),
            tint = Color.Unspecified
        )
    }
}
