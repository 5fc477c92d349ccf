/*
 * Holds one cached composable lambda with no content; on each call it asks the composer whether to
 * run and, when told it may skip, jumps straight to the end of its group.
 */
package com.nordevio.workinghours_module.compose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$BottomSheetDialogKt` {
    // Empty composable content used by BottomSheetDialog
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1794790601`: (Composer, Int) -> Unit =
        composableLambdaInstance(1794790601, false) { composer: Composer, changed: Int ->
            if (!composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                composer.skipToGroupEnd()
            }
        } as (Composer, Int) -> Unit
}
