/*
 * Supplies a default UiConfiguration() wherever no provider overrides it.
 */
package com.nordevio.androiddesignsystem.utils

import androidx.compose.runtime.staticCompositionLocalOf

val LocalUiConfiguration = staticCompositionLocalOf {
    UiConfiguration()
}
