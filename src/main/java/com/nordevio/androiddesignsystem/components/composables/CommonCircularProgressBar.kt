/*
 * Shows a loading overlay: a circular spinner centred on a coloured fill, with an optional caption
 * below it. The modifier chain adds a test tag, fills the available space, paints the background
 * and attaches an empty pointer handler. A preview renders the overlay with a caption.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Colors
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * By default the spinner takes the theme's accent background colour, and the overlay takes
 * Colors.Other.opaque.
 */
@Composable
fun CommonCircularProgressBar(
    modifier: Modifier = Modifier,
    text: String = "",
    strokeWidth: Dp = ProgressIndicatorDefaults.StrokeWidth,
    color: Color = Theme.color.background.accent,
    background: Color = Colors.Other.opaque
) {
    // Background and pointer handler come after fillMaxSize, so both cover the whole filled area
    // rather than just the spinner.
    Column(
        modifier = modifier
            .customTestTag("circular_progress_bar")
            .fillMaxSize()
            .background(background)
            .pointerInput(Unit) { },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        CircularProgressIndicator(
            color = color,
            strokeWidth = strokeWidth
        )
        // With the default empty text, both spacer and caption are skipped, leaving the spinner
        // alone at the centre.
        if (text.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = text,
                style = Theme.typography.text.t14.regular,
                color = Theme.color.text.accent
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun CommonCircularProgressBarPreview() {
    CommonCircularProgressBar(
        text = "Loading..."
    )
}
