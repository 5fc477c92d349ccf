/*
 * Holds one stored composable that renders AppRequiredScreen with an empty string and three no-op
 * callbacks.
 */
package com.nordevio.integration_module.presentation.details.ui

import androidx.compose.runtime.Composable

object `ComposableSingletons$AppRequiredScreenKt` {
  internal val `lambda$-956361169`: @Composable () -> Unit = {
    AppRequiredScreen(
            "",
            {},
            {},
            {}
          )
  }
}
