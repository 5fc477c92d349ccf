/*
 * Stand-in for com.google.accompanist:accompanist-glide (not served by Maven Central): a Painter
 * that Glide (served) fills with the loaded image, a drawable id or a URL; empty until loaded.
 */
package com.google.accompanist.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Unlike accompanist-glide, which sizes the Glide request to the space it draws into and reports a
 * load state, this stub loads the bitmap at its original size and returns a plain Painter that
 * stays transparent if the load fails.
 */
@Composable
fun rememberGlidePainter(request: Any?): Painter {
    val context = LocalContext.current
    var painter by remember(request) { mutableStateOf<Painter>(ColorPainter(Color.Transparent)) }
    DisposableEffect(request) {
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                painter = BitmapPainter(resource.asImageBitmap())
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        }
        Glide.with(context).asBitmap().load(request).into(target)
        onDispose { Glide.with(context).clear(target) }
    }
    return painter
}
