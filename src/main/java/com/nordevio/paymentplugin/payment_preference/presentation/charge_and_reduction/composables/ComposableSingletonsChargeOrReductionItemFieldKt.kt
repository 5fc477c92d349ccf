package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.composables

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * Content shown for each text state of the animated charge or reduction item field.
 */
object ComposableSingletonsChargeOrReductionItemFieldKt {
    /**
     * Renders each text state that AnimatedContent passes in. The fixed 22sp line height keeps
     * single-line values at a steady height while they swap.
     */
    internal val lambda1243532438: @Composable AnimatedContentScope.(String) -> Unit =
        { newText: String ->
            Text(
                text = newText,
                style = Theme.typography.text.t14.regular.copy(lineHeight = 22.sp)
            )
        }
}
