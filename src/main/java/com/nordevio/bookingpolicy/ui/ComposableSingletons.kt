/*
 * Holds one shared composable lambda that draws a circular progress indicator on the theme's
 * canvas background color, so callers reuse one lambda instance instead of creating a new one each
 * time.
 */
package com.nordevio.bookingpolicy.ui

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar

object ComposableSingletons {
    object CalendarSettingsFragmentKt {
        val lambda: @Composable () -> Unit = {
            CommonCircularProgressBar(modifier = Modifier.background(color = Theme.color.background.canvas))
        }
    }
}
