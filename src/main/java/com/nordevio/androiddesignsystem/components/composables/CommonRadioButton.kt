/*
 * Draws a radio button on a Canvas from the selected flag the caller passes in, and reports taps
 * through onClick without keeping any selection state of its own, so the caller must update
 * selected itself. The canvas is made selectable with the radio-button role and an unbounded
 * ripple. It keeps at least the minimum touch target while the drawn circle stays at a fixed 20dp,
 * centred inside that target.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * The 24dp radius is larger than the 10dp half-width of the circle, so with bounded = false the
 * ripple spreads past the drawn button.
 */
private val RadioButtonRippleRadius = 24.dp
private val RadioButtonPadding = 2.dp
private val RadioButtonSize = 20.dp

@Composable
fun CommonRadioButton(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so that the same source, and the press state it tracks, lasts across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // Order matters: the touch target grows first, then wrapContentSize centres the content, and
    // requiredSize pins the drawing area at 20dp whatever constraints arrive.
    Canvas(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .selectable(
                selected = selected,
                onClick = onClick,
                role = Role.RadioButton,
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = false,
                    radius = RadioButtonRippleRadius,
                    color = Theme.color.background.canvasSecondary
                )
            )
            .wrapContentSize(Alignment.Center)
            .padding(RadioButtonPadding)
            .requiredSize(RadioButtonSize)
    ) {
        val borderSize = 1.dp
        val radioOuterColor =
            if (selected) Theme.color.border.primary else Theme.color.border.input
        val radioInnerColor = Theme.color.background.neutral
        // The fill is drawn first so the 1dp border stroke that follows is painted on top of it.
        drawCircle(
            color = radioInnerColor,
            radius = size.minDimension / 2,
            style = Fill
        )
        drawCircle(
            color = radioOuterColor,
            radius = size.minDimension / 2,
            style = Stroke(borderSize.toPx())
        )
        // With the 20dp size, minDimension / 5 gives a 4dp radius, an 8dp dot centred in the
        // circle.
        if (selected) {
            drawCircle(
                color = Theme.color.background.inverse,
                radius = size.minDimension / 5,
                center = center
            )
        }
    }
}
