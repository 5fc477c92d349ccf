/*
 * Shows one paragraph of restore-screen text across the full width, padded 24 dp at the sides and
 * 12 dp above and below.
 */
package com.nordevio.billingSDK.restorePurchase.presentation.compose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.primaryTextT3

/** The restore screen's description, centred under the header. */
@Composable
fun RestorePurchaseText(text: String) {
    // The look comes from the premium-upgrade theme's primaryTextT3, so a change to that shared
    // style changes this text too.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp),
        textAlign = TextAlign.Center,
        style = primaryTextT3,
    )
}
