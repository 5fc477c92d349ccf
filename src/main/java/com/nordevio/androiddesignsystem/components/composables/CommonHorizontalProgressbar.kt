/*
 * Draws an indeterminate Material linear progress bar that spans the available width and is tinted
 * by default with the theme's accent border color, with a design-time preview.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun CommonHorizontalProgressbar(
    modifier: Modifier = Modifier,
    color: Color = Theme.color.border.accent
) {
    // No progress value is passed, so the bar animates continuously; fillMaxWidth is chained after
    // the caller's modifier, so callers cannot narrow it.
    LinearProgressIndicator(
        modifier.fillMaxWidth(),
        color = color
    )
}

@Preview
@Composable
private fun CommonHorizontalProgressBarPreview() {
    // The preview hosts the bar in a full-width, 50dp-high column.
    Column(modifier = Modifier
        .fillMaxWidth()
        .height(50.dp)) {
        CommonHorizontalProgressbar()
    }
}
