/*
 * Draws a full-screen loading overlay: a see-through backdrop in the canvas color, with a centered
 * spinner and an optional caption below it. The backdrop takes taps without a ripple, so they do
 * not reach content drawn beneath it. It keeps no state, so it shows only while the caller
 * composes it.
 */
package com.nordevio.androidcommons.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme

object ComposeProgressBar {
    @Composable
    fun CircularProgressBar(
        text: String = "",
    ) {
        // The interaction source is remembered so the same one lasts across recomposition. It is
        // needed only because this clickable form asks for one next to the null indication.
        val interactionSource = remember { MutableInteractionSource() }
        Column(
            modifier = Modifier.fillMaxSize()
                .background(color = Theme.color.background.canvas.copy(alpha = 0.75f))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {},
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator(
                color = Theme.color.background.accent,
            )
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = text,
                color = Theme.color.text.primary,
            )
        }
    }
}
