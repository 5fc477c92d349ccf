/*
 * Renders a collapsible section: a tappable header row with a title and arrow, above a box holding
 * caller-supplied content. The open state is not held here; the caller passes expanded, receives
 * the requested new state through onDropDownOpened and must pass it back for anything to change.
 * When collapsed, the content stays composed and keeps its layout space; it is faded out and
 * folded back rather than removed.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
@Composable
fun DropDownLayout(
    headerText: String,
    modifier: Modifier = Modifier,
    expanded: Boolean = true,
    onDropDownOpened: (Boolean) -> Unit,
    content: @Composable () -> Unit
) {
    // Both values animate over 300 ms; collapsing takes alpha from 1 to 0 and rotation from 0 to
    // -90 degrees, leaving the content edge-on and invisible.
    val alpha by animateFloatAsState(if (expanded) 1f else 0f, tween(300))
    val rotation by animateFloatAsState(if (expanded) 0f else -90f, tween(300))

    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // Padding comes before background, so the 20 dp margin sits outside the white fill and
        // outside the clickable area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
                .background(BackgroundWhite)
                .clickable { onDropDownOpened(!expanded) },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(headerText)
            // A vertical scale of -1 flips the arrow upward while expanded; this switch is
            // instant, unlike the content animation.
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = "dropdown",
                tint = Color.Black,
                modifier = Modifier
                    .scale(1f, if (expanded) -1f else 1f)
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // The pivot sits on the top edge so the fold hinges at the header side.
                    transformOrigin = TransformOrigin(pivotFractionX = 0.5f, pivotFractionY = 0f)
                    rotationX = rotation
                }
                .alpha(alpha),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}
