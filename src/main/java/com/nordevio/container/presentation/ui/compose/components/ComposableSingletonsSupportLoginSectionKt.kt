/*
 * Holds one composable lambda that draws the ic_clear_black drawable with 8 dp of start padding
 * and the content description "clear_icon". As an object property, it is created once and shared
 * by every caller.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nordevio.container.R

@Suppress("ktlint:standard:class-naming")
object `ComposableSingletons$SupportLoginSectionKt` {
    /**
     * A tint of Color.Unspecified makes Icon apply no color filter, so the drawable keeps its own
     * colors and does not take the surrounding content color.
     */
    internal val `lambda$-1052024966`: @Composable () -> Unit = {
        Icon(
            modifier = Modifier.padding(start = 8.dp),
            painter = painterResource(R.drawable.ic_clear_black),
            contentDescription = "clear_icon",
            tint = Color.Unspecified,
        )
    }
}
