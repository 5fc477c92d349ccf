/*
 * Holds one shared composable lambda that emits no UI, kept as a single instance.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.runtime.Composable

object `ComposableSingletons$UpdatesFilterBottomSheetKt` {

    // Empty composable content
    @Suppress("ClassName")
    internal val `lambda$_1116016412`: @Composable () -> Unit = {}

}
