/*
 * Stacks the caller's avatar, the payer's name and the amount in one centred column, spaced 8 dp
 * apart.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentCheckout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * The checkout's header: the payer's avatar (given by the caller), their name and the amount to
 * collect, e.g. "$12.50".
 */
@Composable
fun UserProfileLayout(
    totalAmount: String,
    currency: String,
    name: String,
    profileIcon: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The avatar's size and shape come entirely from profileIcon.
        profileIcon()
        Text(
            text = name,
            style = Theme.typography.text.t15.regular.copy(color = Theme.color.text.primary),
        )
        // The two strings are joined with no separator or formatting: currency "$" and totalAmount
        // "12.50" give "$12.50", while "USD" would give "USD12.50".
        Text(
            text = "$currency$totalAmount",
            style = Theme.typography.header.t20.strong.copy(color = Theme.color.text.primary),
        )
    }
}
