/*
 * Holds one stored composable, run as a lazy list item, that renders only HipaaDisclaimer.
 */
package com.nordevio.integration_module.presentation.details.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$InstructionTabKt` {
  internal val `lambda$-2093557198`: @Composable LazyItemScope.() -> Unit = {
    HipaaDisclaimer()
  }
}
