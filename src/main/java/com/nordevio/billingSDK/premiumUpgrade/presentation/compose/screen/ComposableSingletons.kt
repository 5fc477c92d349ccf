/*
 * Holds two composable lambdas as object-level values, so each is built once and can be handed to
 * other composables as slot content. The close icon pairs a vector drawable with a localized
 * content description. The content block stacks two localized payment-charge texts in a column
 * that animates its size changes.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.billingSDK.R

object ComposableSingletons {
    /**
     * Nesting this object inside the outer one groups the lambdas per screen; callers reach them
     * through both object names.
     */
    object PremiumUpgradeScreenKt {
        // Shared composable lambdas used by the premium upgrade screen
        internal val closeIconLambda: @Composable () -> Unit =
            {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_close_x),
                    contentDescription = stringResource(id = R.string.billing_close_button),
                )
            }
        
        /**
         * The AnimatedVisibilityScope receiver means this lambda can only be invoked inside
         * AnimatedVisibility content. The 50 ms tween with no delay makes size changes of the
         * column settle almost at once.
         */
        internal val contentLambda: @Composable AnimatedVisibilityScope.() -> Unit =
            {
                Column(
                    modifier = Modifier
                        .animateContentSize(
                            animationSpec = tween(
                                durationMillis = 50,
                                delayMillis = 0,
                                easing = FastOutSlowInEasing
                            )
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The 14 dp top padding separates the first description line from whatever
                    // sits above the column.
                    Text(
                        text = stringResource(id = R.string.billing_payment_charge_desc),
                        modifier = Modifier.padding(top = 14.dp),
                        style = Theme.typography.text.t8.regular.copy(textAlign = TextAlign.Start),
                        color = Theme.color.text.primary
                    )
                    // Only 2 dp of top padding keeps this line visually joined to the first; both
                    // texts share one style and color so they read as one paragraph.
                    Text(
                        text = stringResource(id = R.string.billing_payment_charge_desc2),
                        modifier = Modifier.padding(top = 2.dp),
                        style = Theme.typography.text.t8.regular.copy(textAlign = TextAlign.Start),
                        color = Theme.color.text.primary
                    )
                }
            }
    }
}
