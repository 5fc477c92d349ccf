/*
 * Shows a seat-limit message as a full-width, rounded, bordered card below white padding. The
 * caller's string is displayed exactly as passed, with no formatting or checks.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nordevio.eventplugin.common_composables.theme.BackgroundWhite
import com.nordevio.eventplugin.common_composables.theme.interTypography
import com.nordevio.eventplugin.common_composables.theme.LightOrange
import com.nordevio.eventplugin.common_composables.theme.Orange
import com.nordevio.eventplugin.common_composables.theme.StrokeColor

/**
 * An empty seatsLimit still draws the 48dp card, just with no text in it.
 */
@Composable
fun SeatLimitsLayout(seatsLimit: String) {
    // Padding comes after background in the chain, so the white also fills the 20dp side and top
    // margins around the card; there is no bottom padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BackgroundWhite)
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Elevation is zero, so the card casts no shadow and only the 1dp border sets its light
        // Orange fill apart from the white.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(8.dp),
            backgroundColor = LightOrange,
            border = (BorderStroke(1.dp, StrokeColor)),
            elevation = 0.dp
        ) {
            // The text is this Row's only child, so the Row serves only to center it.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The card's height is fixed at 48dp, so longer text that wraps does not make the
                // card taller.
                Text(
                    text = seatsLimit,
                    color = Orange,
                    style = interTypography.subtitle1
                )
            }
        }
    }
}
