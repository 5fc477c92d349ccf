package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.google.accompanist.glide.rememberGlidePainter

/**
 * A meeting type's mark in a list: its image cropped to a circle when it has one, else its two
 * colours as CustomCircle draws them.
 */
@Composable
fun AssignCustomCircle(
    primaryColor: Color,
    secondaryColor: Color,
    imageLink: String?,
    modifier: Modifier = Modifier
) {
    if (imageLink.isNullOrBlank()) {
        CustomCircle(innerColor = primaryColor, outerColor = secondaryColor, modifier = modifier)
    } else {
        Image(
            painter = rememberGlidePainter(imageLink),
            contentDescription = null,
            modifier = modifier.size(32.dp).clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    }
}
