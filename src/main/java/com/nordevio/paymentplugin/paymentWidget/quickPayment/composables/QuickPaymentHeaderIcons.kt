/*
 * Holds a shared composable lambda that draws the design-system close icon, labelled "Close" for
 * accessibility.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.composables

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.nordevio.androiddesignsystem.R

object QuickPaymentHeaderIcons {
    /**
     * Because this is internal, only code in this module can use it.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_generic_close_black),
            contentDescription = "Close"
        )
    }
}
