/*
 * Draws a fixed-size circular avatar for a contact. When url is exactly empty, Helper supplies an
 * initial and a background color, and the initial is drawn centred on a circle of that color.
 * Otherwise Coil loads the url into a circle-clipped, cropped image, showing a generic avatar
 * drawable as the placeholder. The initial's font size is divided by the system font scale, so its
 * rendered size stays the same whatever the user's text-size setting.
 */
package com.nordevio.androidcommons.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

object ProfileCircleCompose {
    @Deprecated("Use CommonProfileCircle from android design system")
    @Composable
    fun ProfileCircle(
        size: Dp = 36.dp,
        fontSize: TextUnit = 16.sp,
        contactName: String,
        url: String,
        helper: Helper = Helper()
    ) {
        Box(
            modifier = Modifier
                .width(size)
                .height(size),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only an exactly empty url takes the initials path, so a blank url such as " " still
            // goes to the image loader.
            if (url == "") {
                val data = helper.getInitialAndColor(contactName)
                // If Helper returns a null or blank initial, nothing is drawn, but the outer box
                // still takes size by size space in the layout.
                if (!data.first.isNullOrBlank()) {
                    Box(
                        modifier = Modifier
                            .background(data.second, CircleShape)
                            .align(Alignment.Center)
                            .width(size)
                            .height(size),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // data.first cannot be null here because of the check above, so the elvis
                        // only satisfies the nullable type.
                        Text(
                            text = data.first ?: "",
                            modifier = Modifier.align(Alignment.Center),
                            color = Theme.color.text.primary,
                            fontSize = fontSize.getNonScalableSp()
                        )
                    }
                }
            } else {
                // ImageRequest.Builder needs an Android Context, so it is read from the
                // composition here.
                val context = LocalContext.current
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(url)
                        .build(),
                    contentDescription = "contactImage",
                    modifier =
                    Modifier
                        .clip(CircleShape)
                        .width(size)
                        .height(size),
                    placeholder = painterResource(id = R.drawable.ic_generic_avatar_with_bg),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }

    // Divides by the font scale so the text ignores the system font size setting.
    @Composable
    private fun TextUnit.getNonScalableSp(): TextUnit {
        // Worked example: with fontScale 2.0, a 16.sp argument becomes 8.sp, which the system
        // scales back up to the same pixel size as 16.sp at scale 1.0.
        val fontScale = LocalDensity.current.fontScale
        return this / fontScale
    }
}
