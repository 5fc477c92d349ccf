/*
 * Renders a help section for the payment flow: a heading, then two tappable rows. One row shows
 * the support email and the other names a cash payment support article, prefixed with the brand
 * name. HelpLayout lays out the heading and spacing and passes each row's text, click callback and
 * test tag to HelpLayoutItem, which draws the pressable row with an external-link icon. The caller
 * handles clicks, and both callbacks default to doing nothing.
 */
package com.nordevio.paymentplugin.compose.components

import com.nordevio.androiddesignsystem.components.composables.ComponentPreviews
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.paymentplugin.R

@Composable
fun HelpLayout(
    modifier: Modifier = Modifier,
    brandName: String,
    helpEmail: String,
    onHelpEmailClick: () -> Unit = {},
    onCashPaymentClick: () -> Unit = {}
) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.payment_need_help_support),
            modifier = Modifier.padding(start = 16.dp),
            color = Theme.color.text.primary,
            textAlign = TextAlign.Start,
            style = Theme.typography.text.t14.strong,
        )
        Spacer(modifier = Modifier.height(12.dp))
        HelpLayoutItem(
            helpEmail,
            onHelpEmailClick,
            "setmore_help_email",
        )
        HelpLayoutItem(
            brandName + "-" + stringResource(R.string.payment_cash_support_article),
            onCashPaymentClick,
            "setmore_cashpayment_article",
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}

@Composable
fun HelpLayoutItem(
    helpText: String,
    onClick: () -> Unit,
    tag: String = "helpLayoutTag",
) {
    // Modifier order matters here. The first padding sits outside clip and clickable, so its 8dp
    // horizontal and 2dp vertical gap is not pressable. Clipping to 12dp corners before clickable
    // keeps the ripple inside the rounded shape. The later padding adds 8dp and 10dp inside the
    // pressable area.
    val modifier = Modifier.run {
        fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 2.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember {
                    // The remembered source survives recomposition, so an ongoing press and its
                    // ripple are not reset.
                    MutableInteractionSource()
                },
                indication = ripple(
                    color = Theme.color.pressState.primary,
                ),
                onClick = onClick,
            )
            .padding(horizontal = 8.dp, vertical = 10.dp)
            .customTestTag(tag)
    }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight 1f the text fills whatever width is left and wraps, keeping the icon pinned
        // at the row's end.
        Text(
            text = helpText,
            modifier = Modifier.weight(1f),
            color = Theme.color.text.primary,
            textAlign = TextAlign.Start,
            style = Theme.typography.text.t14.regular,
        )
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_external_link),
            contentDescription = stringResource(R.string.payment_external_link_icon),
            tint = Theme.color.icon.primary,
        )
    }
}

/**
 * The preview omits the tag, so the row uses the default "helpLayoutTag".
 */
@ComponentPreviews
@Composable
private fun HelpLinkLayoutPreview() {
    HelpLayoutItem(
        helpText = "help@support.example",
        onClick = {},
    )
}
