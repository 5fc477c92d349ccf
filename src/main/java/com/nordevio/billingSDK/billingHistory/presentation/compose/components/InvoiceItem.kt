/*
 * Draws one invoice row as a full-width clickable row. A left column stacks the date above the
 * description, and the amount sits on the right. All three values arrive as already formatted
 * strings.
 */
package com.nordevio.billingSDK.billingHistory.presentation.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.primaryTextT3
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.primary__T3

/** One row of the billing history: date and description on the left, the amount on the right. */
@Composable
fun InvoiceItem(date: String, description: String, amount: String, onClick: () -> Unit) {
    // clickable is placed before padding, so the tap area and ripple also cover the padded edges.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the column all the width the amount leaves, which keeps the amount
        // pinned to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = date, style = primary__T3)
            Text(text = description, style = primaryTextT3)
        }
        Text(text = amount, style = primary__T3)
    }
}
