/*
 * Shows a 40 dp round marker for an event. With no URI it draws two concentric filled circles.
 * With a URI it loads the image asynchronously with Coil, cropped and clipped to a circle, and
 * shows a placeholder drawable while loading. Both branches use the caller's modifier and the same
 * size.
 */
package com.nordevio.eventplugin.common_composables

import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

@Composable
fun CustomCircle(innerColor: Color, outerColor: Color, uri: Uri?, modifier: Modifier = Modifier) {
    // Both branches share this size. The canvas outer radius is half of it (20 dp), so the outer
    // circle fills the canvas. The inner radius is a fixed 8 dp, which leaves a 12 dp ring of
    // outerColor.
    val circleSize = 40.dp
    // The URI alone picks the branch, so innerColor and outerColor are ignored whenever an image
    // is given.
    if (uri == null) {
        // If uri is null, use Canvas to draw a circle with inner and outer colors
        Canvas(
            modifier = modifier.size(size = circleSize),
            onDraw = {
                drawCircle(
                    color = outerColor,
                    radius = circleSize.toPx() / 2
                )
                drawCircle(
                    color = innerColor,
                    radius = 8.dp.toPx()
                )
            }
        )
    } else {
        // If uri is not null, use AsyncImage to display the image
        AsyncImage(
            model = uri,
            contentDescription = stringResource(id = R.string.event_widget_service_image),
            modifier = modifier
                .customTestTag(tag = "service_img")
                .clip(shape = CircleShape)
                .size(size = circleSize),
            placeholder = painterResource(id = R.drawable.ic_service_place_holder),
            contentScale = ContentScale.Crop
        )
    }
}
