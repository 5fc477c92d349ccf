/*
 * Holds one shared composable lambda that shows a circular progress bar filled with the theme's
 * canvas colour.
 */
package com.nordevio.activity.view.reviews

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar

/**
 * As an object, it creates the lambda once, and every caller reuses that instance.
 */
internal object ComposableSingletonsReviewsFragmentKt {
    // Loading indicator drawn on the canvas background colour
    val loadingContent: @Composable () -> Unit = {
        CommonCircularProgressBar(
            modifier = Modifier.background(color = Theme.color.background.canvas),
        )
    }
}
