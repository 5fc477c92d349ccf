package com.nordevio.contactmodule.presentation.compose.components.profile

import android.content.Context
import coil.ImageLoader
import coil.imageLoader

/**
 * The image loader that contact pictures load with: Coil's loader for the app.
 */
internal object CoilContactImageLoaderProvider {
    fun getImageLoader(context: Context): ImageLoader = context.imageLoader
}
