/*
 * Holds one composable lambda that draws the ic_arrow_back drawable described as "back" and tinted
 * with the theme's primary icon color. As an object property, the lambda is created once and the
 * same instance serves every caller.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.container.R

@Suppress("ktlint:standard:class-naming")
object `ComposableSingletons$LoginWithEmailScreenKt` {
    internal val `lambda$1457969525`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = "back",
            tint = Theme.color.icon.primary,
        )
    }
}
