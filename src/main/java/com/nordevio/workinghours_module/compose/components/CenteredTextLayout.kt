/*
 * Draws a full-width, 40 dp tall option tile with its text centred inside a 12 dp rounded border,
 * and calls onClick on tap with a themed ripple. The selected flag alone switches the border
 * colour, the border width and the text colour between the primary and secondary theme values.
 */
package com.nordevio.workinghours_module.compose.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun CenteredTextLayout(
    text: String,
    testTag: String,
    onClick: () -> Unit = {},
    selected: Boolean = false
) {
    val borderColor = if (selected) Theme.color.border.primary else Theme.color.border.secondary
    // When selected, the border takes the primary colour and also thickens from 1 dp to 1.5 dp, so
    // a selected tile differs in weight as well as colour.
    val borderWidth = if (selected) 1.5.dp else 1.dp
    val color = if (selected) Theme.typography.text.t16.regular.copy(color = Theme.color.text.primary)
    else Theme.typography.text.t16.regular.copy(color = Theme.color.text.secondary)
    // Clipping after the border keeps the ripple inside the same 12 dp rounded corners that the
    // border draws, and the remembered interaction source survives recomposition.
    Box(
        modifier = Modifier
            .customTestTag(testTag)
            .fillMaxWidth()
            .height(40.dp)
            .border(
                width = borderWidth,
                color = borderColor,
                shape = RoundedCornerShape(12.dp)
            )
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    color = Theme.color.pressState.primary,
                ),
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The box aligns content to TopStart, so this Center alignment is what places the text in
        // the middle of the tile.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            style = color
        )
    }
}
