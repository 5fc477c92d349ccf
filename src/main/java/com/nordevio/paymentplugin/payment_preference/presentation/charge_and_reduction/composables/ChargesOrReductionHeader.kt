/*
 * Draws a full-width header row for the charge or reduction screen, with a localized title on the
 * left and a circular close icon on the right. The composable keeps no state and leaves dismissal
 * to the caller by forwarding each tap through onCloseClick.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.composables

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * titleRes must be a valid string resource id, because stringResource resolves it during
 * composition.
 */
@Composable
fun ChargesOrReductionHeader(
    @StringRes titleRes: Int,
    onCloseClick: () -> Unit
) {
    // SpaceBetween pushes the title to the start and the icon to the end, and the 20dp top padding
    // separates the header from the content above.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = stringResource(id = titleRes), style = Theme.typography.header.t16.strong)
        // Modifier order matters here: size sets a 20dp box, clip makes the ripple circular, and
        // clickable covers the whole circle. Padding comes last, so the glyph draws in 20 − 2×4 =
        // 12dp while the tap target stays 20dp.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_generic_close_black),
            contentDescription = stringResource(R.string.android_design_common_close_icon),
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .clickable(
                    onClick = onCloseClick
                )
                .padding(4.dp)
        )
    }
}

@PreviewLightDark
@Composable
private fun ChargeOrReductionHeaderPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ChargesOrReductionHeader(
            titleRes = R.string.android_design_common_close_icon,
            onCloseClick = {
                // No-op
            }
        )
    }
}
