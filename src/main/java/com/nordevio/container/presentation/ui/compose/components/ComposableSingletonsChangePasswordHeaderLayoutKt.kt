/*
 * Holds one composable lambda that draws the ic_back drawable as an icon described as "back",
 * using Icon's default tint. As an object property, it is built once and shared by every caller.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.nordevio.container.R

@Suppress("ktlint:standard:class-naming")
object `ComposableSingletons$ChangePasswordHeaderLayoutKt` {
    internal val `lambda$1523994419`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "back",
        )
    }
}
