/*
 * Shows an animated GIF from an app drawable resource. The resource id is turned into an
 * android.resource URI, and a Coil image loader is set up with a GIF-capable decoder chosen by API
 * level. The async painter built from both feeds a Compose Image that scales the frames to fill
 * the width.
 */
package com.nordevio.androiddesignsystem.components.composables

import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest

@Composable
fun Gif(
    modifier: Modifier = Modifier,
    @DrawableRes gifResId: Int,
    @StringRes contentDescriptionResId: Int,
) {
    val context = LocalContext.current

    // Keyed on gifResId, so the URI is parsed again only when a different resource id is passed
    // in.
    val gifResUri = remember(gifResId) {
        Uri.parse("android.resource://${context.packageName}/$gifResId")
    }

    val imageLoader = ImageLoader.Builder(context)
        .components {
            // From API 28 (P) the platform ImageDecoder-backed decoder handles animation; on older
            // versions Coil's own GifDecoder is used instead.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    val painter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(gifResUri)
            .build(),
        imageLoader = imageLoader,
    )

    Image(
        painter = painter,
        contentDescription = stringResource(contentDescriptionResId),
        modifier = modifier,
        contentScale = ContentScale.FillWidth,
    )
}
