/*
 * Draws a full-width row with the caller's profile icon at the start, then a column holding the
 * contact name above a status badge. The badge drawable comes from the payment status string and
 * whether the payment was cash. It is chosen once per status/cash pair and kept across
 * recompositions.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R

@Composable
fun ProfileLayout (
    contactName: String,
    paymentStatus: String,
    isCash: Boolean,
    profileIcon: @Composable () -> Unit
) {
    // Keyed on both inputs, so the drawable id is worked out again only when the status or the
    // cash flag changes.
    val icon = remember(paymentStatus, isCash) {
        // Branches are checked top to bottom. The cash-specific FAILED case must stay above plain
        // FAILED, or failed cash payments would get the card failure icon.
        when {
            paymentStatus == "COMPLETED" -> {
                if (isCash) {
                    R.drawable.ic_cash_paid
                } else {
                    R.drawable.ic_paid_revamp
                }
            }

            paymentStatus == "PENDING" -> {
                R.drawable.ic_pending
            }

            (paymentStatus == "FAILED" && isCash) -> {
                R.drawable.ic_failed_cash
            }

            (paymentStatus == "FAILED") -> {
                R.drawable.ic_failed
            }

            else -> {
                // Any status other than exact, case-sensitive "COMPLETED", "PENDING" or "FAILED"
                // lands here, including empty or lowercase strings. For example, "REFUNDED" with
                // isCash false yields ic_refund_card.
                if (isCash) {
                    R.drawable.ic_refund_cash
                } else {
                    R.drawable.ic_refund_card
                }
            }
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.color.background.canvas)
            .padding(start = 5.dp, end = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Drawn before the column so it sits at the row's start. The column's 16dp start padding
        // spaces the text away from it.
        profileIcon.invoke()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = contactName,
                modifier = Modifier.padding(bottom = 5.dp),
                style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.primary)
            )
            // vectorResource needs the chosen id to be a vector drawable.
            Image(
                imageVector = ImageVector.vectorResource(id = icon),
                contentDescription = "profile placeholder"
            )
        }
    }
}
