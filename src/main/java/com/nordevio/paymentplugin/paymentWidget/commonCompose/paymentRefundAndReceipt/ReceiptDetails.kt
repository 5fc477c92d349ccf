/*
 * Draws one label and value row of a payment receipt or refund view. The title sits at the start,
 * and a group at the end holds an optional gateway logo, an optional copy icon and the
 * description. The row keeps no state, and copying is left to the caller's onCopy.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode

/**
 * With the defaults, mode null draws no logo and onCopy does nothing.
 */
@Composable
fun ReceiptDetails(
    title: String,
    description: String,
    showCopy: Boolean,
    mode: PaymentMode? = null,
    testTag: String = "receiptDetailTag",
    onCopy: () -> Unit = {},
) {
    // Padding comes before fillMaxWidth, so the row spans the full width but its content stops 20
    // dp short of the end; SpaceBetween pushes the title and the value group to opposite ends.
    Row(
        modifier =
            Modifier
                .padding(end = 20.dp)
                .fillMaxWidth()
                .customTestTag(testTag),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            style =
            Theme.typography.text.t14.regular.copy(
                color = Theme.color.text.secondary
            )
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ){
            mode?.let {
                // LAWPAY loads its logo with painterResource, which takes raster or vector
                // drawables, while every other mode uses ImageVector.vectorResource, so their
                // logoResId must name a vector drawable.
                when(it){
                    PaymentMode.LAWPAY ->  Image(
                        painter = painterResource(mode.logoResId),
                        contentDescription = "gateway logo",
                        modifier = Modifier
                            .size(18.dp)
                    )
                    else -> {
                        Image(
                            imageVector = ImageVector.vectorResource(mode.logoResId),
                            contentDescription = "gateway logo",
                            modifier = Modifier
                                .size(18.dp)
                        )
                    }
                }
            }

            if (showCopy) {
                // Clipping to CircleShape before clickable keeps the touch ripple round.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_copy),
                    contentDescription = "Copy",
                    modifier =
                    Modifier
                        .clip(CircleShape)
                        .clickable { onCopy() }
                        .size(23.dp)
                )
            }

            // The 5 dp start gap applies even when no icon precedes the text.
            Text(
                text = description,
                style = Theme.typography.text.t14.regular,
                modifier = Modifier.padding(start = 5.dp)
            )
        }

    }
}
