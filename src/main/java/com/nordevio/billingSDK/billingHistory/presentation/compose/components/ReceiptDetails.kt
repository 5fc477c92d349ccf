/*
 * Renders one receipt line: a label on the left and, grouped on the right, the value text with an
 * optional payment-gateway icon before it and an optional tappable copy icon after it. The two
 * Boolean flags only decide which of those pieces are drawn. The icon is picked from the value
 * text itself, and onClick can only fire when isClickable is true.
 */
package com.nordevio.billingSDK.billingHistory.presentation.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.primaryTextT3
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.primary__T3
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.RippleColor as rippleColor
import com.nordevio.billingSDK.utils.BillingSDKLog

@Composable
fun ReceiptDetails(
    userDetail: String,
    description: String,
    showGatewayLogo: Boolean,
    isClickable: Boolean,
    onClick: () -> Unit = {}
) {
    // Runs on every recomposition, so the same pair may be logged many times.
    BillingSDKLog.errorLog("ReceiptDetails", "$userDetail : $description")

    // Matching ignores case, so "ANDROID" or "mobilepurchase-android" both pick the Google Play
    // drawable; any other text, including an empty string, gets the apple drawable.
    val gatewayIcon =
        if (description.equals("MobilePurchase-Android", true) || description.equals("android", true))
            R.drawable.ic_google_play
        else
            R.drawable.apple

    // SpaceBetween across the full width pins the label to the start and the value group to the
    // end.
    Row(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = userDetail,
            style = primaryTextT3
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is chosen above even when hidden; this flag only skips drawing it.
            if (showGatewayLogo) {
                Image(
                    imageVector = ImageVector.vectorResource(id = gatewayIcon),
                    contentDescription = "gateway logo",
                    modifier = Modifier.size(18.dp)
                )
            }
            Text(
                text = description,
                modifier = Modifier
                    .padding(start = 5.dp),
                style = primary__T3
            )
            if (isClickable) {
                // Clipping before clickable keeps the ripple inside the rounded shape, and
                // remember keeps the same interaction source across recompositions.
                Surface(
                    modifier = Modifier
                        .clip(RoundedCornerShape(15.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = rippleColor),
                            onClick = { onClick() }
                        )
                ) {
                    ReceiptCopyIcon()
                }
            }
        }
    }
}
