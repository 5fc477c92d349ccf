package com.nordevio.contactmodule.presentation.ui.segments.composable

import androidx.compose.runtime.Composable

/**
 * A single shared instance, so every caller reuses one empty lambda instead of creating a new one
 * each time.
 */
internal object ComposableSingletonsServiceContactHeader {
  // Shared empty composable content used by ServiceContactHeader
  internal val lambda1521265757: @Composable () -> Unit = {}
}
