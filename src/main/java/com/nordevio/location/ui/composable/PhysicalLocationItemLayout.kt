/*
 * Draws one tappable list row for a physical location: a location icon followed by up to two
 * single-line texts. The caller owns all data and behavior and passes both strings plus an onClick
 * callback. The row keeps no state of its own beyond the interaction source remembered for the
 * ripple. Its height is fixed at 52dp, so longer text is ellipsized instead of growing the row.
 */
package com.nordevio.location.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.location.R

@Composable
fun PhysicalLocationItemLayout(
    firstLineInfo: String,
    secondLineInfo: String,
    onClick: () -> Unit
) {
    // Modifier order matters here. Background comes first, so the canvas color spans the full
    // width, outer margins included. The 12dp/10dp padding comes before clip and clickable, so the
    // rounded 12dp ripple and touch area sit inside those margins. The last 10dp horizontal
    // padding insets the content within the pressed area, which puts the icon 22dp from the left
    // edge.
    Row(
        modifier = Modifier
            .background(Theme.color.background.canvas)
            .fillMaxWidth()
            .height(52.dp)
            .padding(start = 12.dp, end = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = {
                    onClick()
                }
            )
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon comes from this module's own resources, not the design-system ones, and is
        // tinted with the tertiary color.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_location),
            contentDescription = "location",
            tint = Theme.color.icon.tertiary,
        )
        // The column fills the width left after a 20dp gap from the icon. Vertical centering keeps
        // a lone line centered in the 52dp row.
        Column(
            modifier = Modifier
                .fillMaxWidth().padding(start = 20.dp)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Empty strings are skipped rather than drawn as blank lines. If only one string is
            // non-empty, that line is centered alone; if both are empty, only the icon shows.
            if (firstLineInfo.isNotEmpty()) {
                Text(
                    text = firstLineInfo,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.text.t16.regular.copy(
                        color = Theme.color.text.primary
                    )
                )
            }
            if (secondLineInfo.isNotEmpty()) {
                // The second line uses a smaller t12 style in the secondary text color and is also
                // capped at one ellipsized line.
                Text(
                    text = secondLineInfo,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.text.t12.regular.copy(
                        color = Theme.color.text.secondary,
                        textAlign = TextAlign.Start
                    )
                )
            }
        }
    }
}
