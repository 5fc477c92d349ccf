/*
 * Renders one purchase summary line with the item text on the left in secondary colour and the
 * amount on the right in accent colour. Both sit in a full-width row spread by SpaceBetween.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun PurchaseDetails(
    items: String,
    amount: String,
    testTag: String= "purchaseDetailTag",
) {
    // Padding comes before fillMaxWidth, so the row spans the width while keeping a 20dp gap on
    // the right. Rows that keep the default tag all share "purchaseDetailTag" in tests.
    Row(
        modifier = Modifier
            .padding(end = 20.dp)
            .fillMaxWidth()
            .customTestTag(testTag),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = items,
            style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.secondary)
        )
        Text(
            text = amount,
            style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.accent)
        )
    }
}
