/*
 * Renders a centered payment partner promotion with an optional vector logo, a title and a
 * tappable body text. The body is built into an annotated string before layout so that one
 * resource phrase inside it can be underlined. The preview fills it from resource strings.
 */
package com.nordevio.paymentplugin.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R

@Composable
fun PaymentGatewayPartnerInfo(
    modifier: Modifier = Modifier,
    @DrawableRes logo: Int? = null,
    partnerTitle: String,
    partnerBody: String,
    onClick: () -> Unit = {},
) {
    // Underlines the "sign up today" part of the body text when present
    val annotatedString = buildAnnotatedString {
        // buildAnnotatedString is inline, so this resource lookup runs in the calling composition;
        // the phrase must match partnerBody with the same case to be found.
        val text = stringResource(R.string.payment_square_promo_activation_sign_up_today)
        append(partnerBody)
        // indexOf finds only the first match; for a body "Pay later. Sign up today" and phrase
        // "Sign up today", index is 11 and the underline covers 11 until 24.
        val index = partnerBody.indexOf(text)
        // A negative index means the phrase is absent, and the body is shown without styling.
        if (index >= 0) {
            addStyle(
                SpanStyle(textDecoration = TextDecoration.Underline),
                start = index,
                end = index + text.length,
            )
        }
    }
    Column(
        modifier = modifier.padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With no logo only the image is skipped, and the 64 dp spacer below still sits above the
        // title.
        if (logo != null) {
            Image(
                imageVector = ImageVector.vectorResource(logo),
                contentDescription = stringResource(R.string.payment_gateway_logo)
            )
        }
        Spacer(modifier = Modifier.height(64.dp))
        Text(
            text = partnerTitle,
            color = Theme.color.text.primary,
            style = Theme.typography.header.t14.strong,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The whole body, not just the underlined phrase, is the click target. Clipping before
        // clickable keeps the ripple inside the 12 dp corners, and the remembered interaction
        // source lasts across recompositions.
        Text(
            text = annotatedString,
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(
                        color = Theme.color.pressState.primary,
                    ),
                    onClick = onClick,
                ),
            color = Theme.color.text.primary,
            textAlign = TextAlign.Center,
            style = Theme.typography.text.t14.regular,
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun PaymentGatewayPartnerInfoPreview() {
    // Leaves modifier and onClick at their defaults, so taps in the preview do nothing.
    PaymentGatewayPartnerInfo(
        logo = R.drawable.ic_square_logo_name2,
        partnerTitle = stringResource(R.string.payment_activation_square_title),
        partnerBody = stringResource(R.string.payment_activation_square_description),
    )
}
