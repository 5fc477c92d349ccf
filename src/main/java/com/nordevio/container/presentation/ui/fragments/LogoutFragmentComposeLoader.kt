/*
 * Shows the design system's circular progress bar drawn over the theme's canvas background colour.
 */
package com.nordevio.container.presentation.ui.fragments

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar

/** The progress shown while LogoutFragment logs the user out. */
@Composable
fun LogoutFragmentComposeLoader() {
    CommonCircularProgressBar(modifier = Modifier.background(Theme.color.background.canvas))
}
