/*
 * Keeps two composable lambdas, each drawing HeaderView, as single shared instances, so callers
 * reuse the same object rather than building a new lambda on every composition.
 */
package com.nordevio.account_verification.presentation.verification.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$AccountVerificationScreenKt` {
    /**
     * Each lambda has its own fixed key and tracked set to false, and both blocks render the same
     * content.
     */
    internal val `lambda$944884748`: @Composable (() -> Unit) =
        composableLambdaInstance(
            key = 944884748,
            tracked = false,
            block = @Composable {
                HeaderView()
            },
        ) as @Composable (() -> Unit)

    internal val `lambda$-569820958`: @Composable (() -> Unit) =
        composableLambdaInstance(
            key = -569820958,
            tracked = false,
            block = @Composable {
                HeaderView()
            },
        ) as @Composable (() -> Unit)
}
