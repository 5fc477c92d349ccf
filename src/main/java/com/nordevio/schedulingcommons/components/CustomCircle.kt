/*
 * Draws a 32dp disc in outerColor with a centred 12dp dot in innerColor, giving a ring-like
 * marker. The caller's modifier sizes and places the outer Box.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CustomCircle(
    innerColor: Color,
    outerColor: Color,
    modifier: Modifier = Modifier
) {
    Box(modifier) {
        Surface(shape = CircleShape) {
            // Clipping before background keeps each fill circular. The visible outer band is (32 -
            // 12) / 2 = 10dp wide on each side of the dot.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .size(size = 32.dp)
                    .clip(CircleShape)
                    .background(color = outerColor)
            ) {
                Box(
                    modifier = Modifier
                        .size(size = 12.dp)
                        .clip(CircleShape)
                        .background(color = innerColor)
                )
            }
        }
    }
}
