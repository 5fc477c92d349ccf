/*
 * Draws the top bar of the quick-payment amount screen: a bold localized title on the left and a
 * close icon on the right. The close button's click goes straight to the caller's onClose
 * callback.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.TextStyles
import com.nordevio.paymentplugin.R

@Composable
internal fun QuickPaymentHeader(onClose: () -> Unit) {
    // The end padding is half the start padding, because the IconButton's larger touch area around
    // the icon adds space on that side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 16.dp, end = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the title all the width the button leaves, so a long title shrinks rather
        // than pushing the close button away.
        Text(
            modifier = Modifier.weight(weight = 1f),
            text = stringResource(id = R.string.payment_enter_amount),
            style = TextStyles.Text.T24.strong,
        )
        IconButton(onClick = onClose, content = {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "Close payment dialog",
            )
        })
    }
}
