/*
 * Composable UI pieces for a payment settings list: a tappable row that shows a gateway icon, its
 * display name and, when connected, a status label, plus a letter-spaced section heading.
 * PaymentType gets its text, icon, connection flag and click handler from the caller and holds no
 * state of its own beyond a remembered interaction source. ItemHeader only styles the title it is
 * given. The two previews render each piece with sample resources.
 */
package com.nordevio.paymentplugin.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.TextStyles
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonStatusLabel
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.paymentplugin.R

/**
 * The default testTag is the same for every row, so callers must pass their own tag when tests
 * need to tell rows apart.
 */
@Composable
fun PaymentType(
    gatewayDisplayString: String,
    @DrawableRes iconRes: Int,
    connected: Boolean = false,
    onClick: () -> Unit,
    testTag: String = "paymentTypeTag"
) {
    // Modifier order matters here. The 16dp horizontal padding comes before clip and clickable, so
    // the rounded ripple and the touch area are inset from the list edges. The vertical 16dp
    // padding comes after them, so it sits inside the tappable area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onClick
            )
            .padding(vertical = 16.dp)
            .customTestTag(testTag),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // iconRes must name a vector drawable because it is loaded through vectorResource. The
            // null description marks the icon as decorative, since the name beside it carries the
            // meaning.
            Image(
                imageVector = ImageVector.vectorResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = gatewayDisplayString,
                style = TextStyles.Text.T14.regular
            )
            // The weighted spacer takes up the width left after the icon, the gap and the name,
            // pushing the status label to the row's trailing end.
            Spacer(modifier = Modifier.weight(1f))
            // When connected is false nothing is drawn here, and the row holds only the icon and
            // the name.
            if (connected) {
                CommonStatusLabel(
                    modifier = Modifier.wrapContentWidth(),
                    label = stringResource(R.string.payment_status_connected),
                    backgroundColor = Theme.color.background.positiveSecondary,
                    textColor = Theme.color.text.positiveSecondary,
                    testTag = "connected"
                )
            }
        }
    }
}

@Composable
fun ItemHeader(title: String) {
    // A start padding of 28dp equals the row's 16dp outer padding plus its 12dp inner padding, so
    // the heading lines up with the gateway icons.
    Text(
        text = title,
        modifier = Modifier
            .padding(start = 28.dp, top = 28.dp, end = 28.dp, bottom = 12.dp),
        style = TextStyles.Text.T10.strong.copy(letterSpacing = 1.sp)
    )
}

@Preview
@Composable
private fun PaymentTypePreview() {
    // The preview passes connected as true so the status label is visible.
    PaymentType(
        gatewayDisplayString = stringResource(R.string.payment_stripe),
        iconRes = R.drawable.ic_stripe_payment,
        connected = true,
        onClick = {}
    )
}

@Preview
@Composable
private fun ItemHeaderPreview() {
    // The heading preview uses a real string resource, so it shows the localized title.
    ItemHeader(stringResource(R.string.payment_manage))
}
