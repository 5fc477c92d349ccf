/*
 * Renders a horizontally scrolling row of round color swatches, one per EventColorPalette entry in
 * enum order, and reports taps through onColorSelected. Selection is not stored here: the caller
 * passes selectedColor and must update it in the callback for the highlight ring to move. Each
 * swatch is built from a chain of modifiers whose order sets its layers: circle clip, ripple click
 * area, ring, inset, then the filled circle.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.enums.EventColorPalette

@Composable
fun ColorPaletteSelector(
    selectedColor: EventColorPalette,
    onColorSelected: (EventColorPalette) -> Unit,
) {
    // The larger bottom padding leaves extra room below the swatches, and the 10dp side padding
    // lets the first and last swatch scroll clear of the row's edges.
    val contentPadding = PaddingValues(start = 10.dp, top = 4.dp, end = 10.dp, bottom = 12.dp)
    val horizontalArrangement = Arrangement.spacedBy(8.dp)
    LazyRow(
        contentPadding = contentPadding,
        horizontalArrangement = horizontalArrangement,
    ) {
        itemsIndexed(EventColorPalette.entries) { _, colorPalette ->
            val item = Modifier
                .size(50.dp)
                .clip(CircleShape)
            // Traced for a 50dp swatch: the 3dp border sits at the outer edge, the 5dp padding
            // then shrinks the fill to a 40dp circle, leaving a 2dp gap inside the ring.
            // Unselected swatches draw a transparent border, so every swatch keeps the same size.
            // The 24dp ripple radius stays just inside the 25dp clip.
            Box(
                modifier = item.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true, radius = 24.dp, color = Theme.color.pressState.primary),
                    onClick = { onColorSelected(colorPalette) }
                ).border(
                    width = 3.dp,
                    color = if (colorPalette == selectedColor) Theme.color.border.accent else Color.Transparent,
                    shape = CircleShape
                ).padding(5.dp).background(colorPalette.eventColors.active, shape = CircleShape),
            )
        }
    }
}

/**
 * The no-op callback means taps in the preview never move the ring off EVENT_COLOR_TWO.
 */
@Preview
@Composable
private fun ColorPaletteSelectorPreview() {
    ColorPaletteSelector(
        selectedColor = EventColorPalette.EVENT_COLOR_TWO,
        onColorSelected = {},
    )
}
