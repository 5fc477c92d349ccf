/*
 * Shows the design system's circular progress indicator, with its modifier painting the theme's
 * canvas colour behind it so it sits on the standard page surface.
 */
package com.nordevio.more.gyb.view

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar

@Composable
internal fun YourBrandFragmentProgressBar() {
  CommonCircularProgressBar(modifier = Modifier.background(Theme.color.background.canvas))
}
