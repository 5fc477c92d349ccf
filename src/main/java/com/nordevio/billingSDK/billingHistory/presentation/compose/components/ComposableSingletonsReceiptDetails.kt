package com.nordevio.billingSDK.billingHistory.presentation.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nordevio.billingSDK.R

/**
 * Copy icon shown in the receipt details.
 */
internal val ReceiptCopyIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_copy),
        contentDescription = "Copy",
        modifier = Modifier.size(23.dp),
    )
}
