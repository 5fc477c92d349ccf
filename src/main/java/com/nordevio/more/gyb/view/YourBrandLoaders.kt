package com.nordevio.more.gyb.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nordevio.androiddesignsystem.components.attributes.Theme
import ui.DotPulseJumpingLoader

/** Covers the brand page's web view until the page has loaded. */
@Composable
fun AnywhereLoader() {
    Box(Modifier.fillMaxSize().background(Theme.color.background.canvas)) {
        DotPulseJumpingLoader()
    }
}

/** Covers the branded app page's web view until the page has loaded. */
@Composable
fun BrandedAppPlaceholderScreen() {
    AnywhereLoader()
}
