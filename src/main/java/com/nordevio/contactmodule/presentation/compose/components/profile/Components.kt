package com.nordevio.contactmodule.presentation.compose.components.profile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ImageRequest

/**
 * Pictures of the updates list, loaded as bitmaps.
 */
internal object Components {

    /**
     * Holds the placeholder until the picture at url has loaded (through the app's Coil loader),
     * then the picture; a failed load keeps the placeholder.
     */
    @Composable
    fun LoadPicture(url: String, @DrawableRes placeholder: Int): State<Bitmap?> {
        val context = LocalContext.current
        val bitmap = remember(url) { mutableStateOf<Bitmap?>(null) }
        LaunchedEffect(url) {
            bitmap.value = BitmapFactory.decodeResource(context.resources, placeholder)
            val request = ImageRequest.Builder(context).data(url).allowHardware(false).build()
            context.imageLoader.execute(request).drawable?.let { bitmap.value = it.toBitmap() }
        }
        return bitmap
    }
}
