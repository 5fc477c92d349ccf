/*
 * Draws a one-line title row: a small filled circle followed by text. Both are centered
 * vertically, 16dp apart, inside a full-width row with 16dp side padding. Colors and text style
 * come from the design-system Theme.
 */
package com.nordevio.eventplugin.timeOff

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun TitleLayout(
    modifier: Modifier = Modifier,
    text: String = ""
) {
    // The caller's modifier is applied first, and the row then adds its own full width and
    // horizontal padding after it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // This 16dp circle in the tertiary icon color is a leading dot with no content of its own.
        Box(
            modifier = Modifier
                .size(16.dp)
                .background(
                    color = Theme.color.icon.tertiary,
                    shape = CircleShape
                )
        )
        // With softWrap off and maxLines set to 1, a long title stays on one line and ends in an
        // ellipsis, so the row's height does not grow.
        Text(
            text = text,
            color = Theme.color.text.primary,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = Theme.typography.text.t14.regular
        )
    }
}
