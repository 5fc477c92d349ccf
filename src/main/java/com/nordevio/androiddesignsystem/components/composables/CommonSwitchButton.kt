/*
 * Draws a toggle switch that holds no state of its own. The caller passes in checked, gets the
 * requested new value through onClick, and must pass that value back in before the knob moves. A
 * pill-shaped clickable box holds a full-size track, colored by checked, and a circular knob set
 * at the start or end.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun CommonSwitchButton(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    width: Dp = 36.dp,
    height: Dp = 20.dp,
    onClick: (Boolean) -> Unit
) {
    // The interaction source is remembered so the clickable keeps one instance across
    // recompositions, and with indication null a tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .size(width, height)
            .clip(RoundedCornerShape(50))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    onClick(!checked)
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (checked) Theme.color.background.inverse else Theme.color.background.neutralTertiary)
        )
        // The knob's diameter is height minus 4dp. With the default 20dp height that gives 16dp, a
        // 2dp gap above and below, and the 2dp horizontal padding matches it at the ends.
        Box(
            modifier = Modifier
                .padding(horizontal = 2.dp)
                .align(
                    if (!checked) Alignment.CenterStart else Alignment.CenterEnd
                )
                .size(height - 4.dp)
                .clip(CircleShape)
                .background(Theme.color.background.neutral)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CommonSwitchButtonPreview() {
    // Shows the unchecked state with a click handler that does nothing.
    CommonSwitchButton(checked = false, onClick = {})
}
