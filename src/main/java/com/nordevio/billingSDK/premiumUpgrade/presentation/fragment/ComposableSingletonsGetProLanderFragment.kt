/*
 * Holds a composable lambda that shows a circular progress indicator on the design system's canvas
 * background color.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar

internal object ComposableSingletonsGetProLanderFragment {

    /**
     * Stored once in an object, so every use passes the same lambda instance instead of allocating
     * a new one.
     */
    internal val lambda2110651170: @Composable () -> Unit = @Composable {
        CommonCircularProgressBar(modifier = Modifier.background(Theme.color.background.canvas))
    }
}
