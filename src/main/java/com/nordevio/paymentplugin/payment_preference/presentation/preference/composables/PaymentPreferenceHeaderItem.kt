/*
 * Shows a section heading: a title above a secondary-coloured subtitle, both loaded from string
 * resource ids, with 24dp of space above and 4dp between them.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.preference.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * Both arguments must be valid string resource ids; an unknown id throws when the item is
 * composed.
 */
@Composable
fun PaymentPreferenceHeaderItem(
    titleRes: Int,
    subtitleRes: Int
) {
    Column(
        modifier = Modifier.padding(top = 24.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The explicit weight and line height override the matching values of the t14 strong
        // style.
        Text(
            text = stringResource(titleRes),
            color = Theme.color.text.primary,
            fontWeight = FontWeight.W600,
            lineHeight = 22.sp,
            style = Theme.typography.text.t14.strong
        )
        // The subtitle sets no weight, so it keeps the weight of the t14 regular style.
        Text(
            text = stringResource(id = subtitleRes),
            color = Theme.color.text.secondary,
            lineHeight = 22.sp,
            style = Theme.typography.text.t14.regular
        )
    }
}
