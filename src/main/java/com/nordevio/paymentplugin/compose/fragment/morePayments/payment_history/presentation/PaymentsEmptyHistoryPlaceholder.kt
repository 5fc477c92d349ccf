/*
 * Shows one line of centered text from a string resource in a box that fills all the space it is
 * given, for the case where a payment history has nothing to list.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R

@Composable
fun PaymentEmptyHistoryPlaceholder() {
    // Because the box fills the whole space, Center alignment puts the text in the middle of that
    // space and not in the top corner.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The primary text color is set on a copy of the t15 regular style, so the style's other
        // settings stay as they are.
        Text(
            text = stringResource(id = R.string.payment_no_payments_to_display),
            style = Theme.typography.text.t15.regular.copy(color = Theme.color.text.primary),
            textAlign = TextAlign.Center
        )
    }
}
