/*
 * Holds one shared composable lambda that emits no UI, kept as a single instance.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.runtime.Composable

object `ComposableSingletons$PermissionBottomSheetKt` {

    // Empty composable content
    @Suppress("ClassName")
    internal val `lambda$296236889`: @Composable () -> Unit = {}
}
