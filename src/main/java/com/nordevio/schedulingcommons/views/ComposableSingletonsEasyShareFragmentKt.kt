/*
 * Holds one Composable lambda that draws the design-system circular progress indicator on the
 * theme's canvas background. Keeping it in an object lets every caller reuse the same instance.
 */
package com.nordevio.schedulingcommons.views

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar

internal object ComposableSingletonsEasyShareFragmentKt {
    val lambda: @Composable () -> Unit = {
        CommonCircularProgressBar(
            modifier = Modifier.background(Theme.color.background.canvas)
        )
    }
}
