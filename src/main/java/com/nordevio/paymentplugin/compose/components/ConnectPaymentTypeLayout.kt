/*
 * Builds the screen that asks a merchant to connect a payment type. ConnectPaymentTypeLayout
 * resolves a PartnerInfo from the promo flag or the partner type string. A STRIPE result goes to
 * StripeActivationLayout, which stacks one or two StripePaymentInfo rows. Any other partner gets a
 * generic column with partner details, optional cash help and a connect button. None of these
 * composables hold state; every tap is handed back through the caller's lambdas, and the private
 * previews render the Stripe, Square and cash cases.
 */
package com.nordevio.paymentplugin.compose.components

import com.nordevio.androiddesignsystem.components.composables.ComponentPreviews
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Colors
import com.nordevio.androiddesignsystem.components.attributes.TextStyles
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.attributes.interFontFamily
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.enums.PartnerInfo
import com.nordevio.paymentplugin.enums.toPartnerInfo
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode

/**
 * Which callbacks fire depends on the branch taken. onLearnMoreClicked, onPrimaryHelpClicked and
 * onSecondaryHelpClicked are wired only in the non-Stripe column. onCardLearnMoreClicked and
 * onTapToPayLearnMoreClicked are wired only in the Stripe layout. currencySymbol is read only when
 * showPromo is true.
 */
@Composable
internal fun ConnectPaymentTypeLayout(
    currencySymbol: String = "",
    partnerType: String,
    brandName: String,
    helpEmail: String,
    showPromo: Boolean = false,
    onLearnMoreClicked: () -> Unit = {},
    isTapToPayEnabled: Boolean = false,
    onConnectButtonClicked: () -> Unit = {},
    onPrimaryHelpClicked: () -> Unit = {},
    onSecondaryHelpClicked: () -> Unit = {},
    onCardLearnMoreClicked: () -> Unit = {},
    onTapToPayLearnMoreClicked: () -> Unit = {},
) {
    // showPromo overrides partnerType completely. With showPromo true and a Stripe partner type,
    // the result is SQUARE_PROMO, so the generic column is shown instead of the Stripe layout.
    val partnerInfo = if (showPromo) PartnerInfo.SQUARE_PROMO else partnerType.toPartnerInfo()
    // The promo string is formatted with three arguments, led by the currency symbol; other
    // descriptions get only brandName then partnerType. This string is resolved for every partner,
    // including STRIPE, whose branch never reads it.
    val partnerDescription =
        if (showPromo) stringResource(
            partnerInfo.description,
            currencySymbol,
            brandName,
            partnerType,
        ) else
            stringResource(partnerInfo.description, brandName, partnerType)

    // Branches on the resolved PartnerInfo rather than the raw partnerType, so the promo override
    // is applied before this choice is made.
    when (partnerInfo) {
        PartnerInfo.STRIPE -> StripeActivationLayout(
            isTapToPayEnabled = isTapToPayEnabled,
            onCardLearnMoreClicked = onCardLearnMoreClicked,
            onTapToPayLearnMoreClicked = onTapToPayLearnMoreClicked,
            onConnectButtonClicked = onConnectButtonClicked,
        )

        else -> Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Theme.color.background.canvas),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this box all the height the help block, button and spacer leave
            // over. That centres the partner info and pins the rest to the bottom of the screen.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {

                // The title resource is formatted with brandName, and logoRes is passed on
                // unchanged.
                PaymentGatewayPartnerInfo(
                    partnerTitle = stringResource(id = partnerInfo.title, brandName),
                    logo = partnerInfo.logoRes,
                    partnerBody = partnerDescription,
                    onClick = onLearnMoreClicked
                )
            }
            // Compares the raw partnerType, not partnerInfo, so the promo flag does not hide this
            // block. With showPromo true and partnerType equal to CASH's value, the Square promo
            // and the cash help appear together.
            if (partnerType == PaymentMode.CASH.value) {
                HelpLayout(
                    brandName = brandName,
                    helpEmail = helpEmail,
                    onHelpEmailClick = onPrimaryHelpClicked,
                    onCashPaymentClick = onSecondaryHelpClicked
                )
            }
            // The label comes from the partner's additionalText resource. The "activate_payment"
            // tag sets this button apart from the Stripe screen's "activate_stripe" button.
            CommonTextButton(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .fillMaxWidth()
                    .customTestTag("activate_payment"),
                buttonText = stringResource(partnerInfo.additionalText),
                contentPadding = PaddingValues(8.dp),
                textStyle = Theme.typography.text.t14.strong,
                onClick = onConnectButtonClicked,
            )
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Shows a header image, a title, a tap-to-pay row when enabled, a card row and a connect button
 * kept at the bottom by a weighted spacer.
 */
@Composable
internal fun StripeActivationLayout(
    isTapToPayEnabled: Boolean,
    onCardLearnMoreClicked: () -> Unit,
    onTapToPayLearnMoreClicked: () -> Unit,
    onConnectButtonClicked: () -> Unit,
) {
    // The header artwork follows the same flag that decides whether the tap-to-pay row appears, so
    // picture and rows always match.
    val resId =
        if (isTapToPayEnabled) R.drawable.stripe_tap_tp_pay_header_image else R.drawable.stripe_cards_header_image
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the image as decorative for accessibility services.
        // FillWidth scales it to the screen width and keeps its aspect ratio.
        Image(
            painter = painterResource(id = resId),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )

        Text(
            text = stringResource(id = R.string.payment_stripe_activation_header),
            style = TextStyles.Heading.T20.strong,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(32.dp))
        // When enabled, the tap-to-pay row comes first, then a 32dp gap, then the card row. When
        // disabled, only the card row is drawn.
        if (isTapToPayEnabled) {
            StripePaymentInfo(
                PartnerInfo.TAP_TO_PAY,
                onTapToPayLearnMoreClicked,
            )
            Spacer(modifier = Modifier.height(32.dp))
        }

        StripePaymentInfo(PartnerInfo.STRIPE, onCardLearnMoreClicked)
        // Takes up the leftover height of the fillMaxSize column so the button sits at the bottom.
        // This needs the parent to give the column a bounded height.
        Spacer(modifier = Modifier.weight(1f))

        // The label is fixed to the Stripe connect text whichever rows are shown.
        CommonTextButton(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth()
                .customTestTag("activate_stripe"),
            buttonText = stringResource(R.string.payment_activation_page_connect_stripe_button),
            contentPadding = PaddingValues(8.dp),
            textStyle = Theme.typography.text.t14.strong,
            onClick = onConnectButtonClicked,
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Draws one row: an optional logo, then a column with title, description and an underlined link.
 * The title and description resources are resolved with no format arguments, unlike the generic
 * layout's description.
 */
@Composable
internal fun StripePaymentInfo(
    partnerInfo: PartnerInfo,
    onLearnMoreClicked: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // When logoRes is null, no image is drawn, but the 8dp spacer below still indents the
        // text. vectorResource expects a vector drawable id here.
        partnerInfo.logoRes?.let {
            Image(
                imageVector = ImageVector.vectorResource(id = it),
                contentDescription = "logo",
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            modifier = Modifier
                .padding(vertical = 2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title style is built by hand from Colors and interFontFamily, while the texts
            // below use Theme.typography.
            Text(
                text = stringResource(id = partnerInfo.title),
                style = TextStyle(
                    color = Colors.Text.primary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = interFontFamily,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))

            Text(
                text = stringResource(id = partnerInfo.description),
                style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.secondary)
            )
            Spacer(modifier = Modifier.height(10.dp))

            // Only this link text has the click handler, so taps elsewhere in the row do nothing.
            Text(
                text = stringResource(id = partnerInfo.additionalText),
                textDecoration = TextDecoration.Underline,
                modifier = Modifier.clickable(onClick = onLearnMoreClicked),
                style = Theme.typography.text.t12.regular.copy(
                    color = Theme.color.text.primary,
                )
            )
        }
    }
}

/**
 * Stripe partner with tap-to-pay enabled: tap-to-pay header image and both rows. currencySymbol is
 * unused in every preview because showPromo stays false.
 */
@ComponentPreviews
@Composable
private fun ConnectPaymentTypeLayoutTapToPaySupportedPreview() {
    ConnectPaymentTypeLayout(
        currencySymbol = "₹",
        partnerType = PaymentMode.STRIPE_CARD.value,
        brandName = "Bookly",
        helpEmail = "help@bookly.example",
        isTapToPayEnabled = true,
    )
}

/**
 * Same Stripe partner without tap-to-pay, so only the card row and the cards header image appear.
 */
@ComponentPreviews
@Composable
private fun ConnectPaymentTypeLayoutTapToPayNotSupportedPreview() {
    ConnectPaymentTypeLayout(
        currencySymbol = "₹",
        partnerType = PaymentMode.STRIPE_CARD.value,
        brandName = "Bookly",
        helpEmail = "help@bookly.example",
        isTapToPayEnabled = false,
    )
}

/**
 * Square partner type without the promo flag, so the mapping runs through toPartnerInfo.
 */
@ComponentPreviews
@Composable
private fun ConnectPaymentTypeLayoutSquare() {
    ConnectPaymentTypeLayout(
        currencySymbol = "₹",
        partnerType = PaymentMode.SQUARE.value,
        brandName = "Bookly",
        helpEmail = "help@bookly.example",
        isTapToPayEnabled = false,
    )
}

/**
 * The cash partner type is the only preview whose partnerType matches CASH's value, so it is the
 * only one that shows HelpLayout.
 */
@ComponentPreviews
@Composable
private fun ConnectPaymentTypeLayoutCash() {
    ConnectPaymentTypeLayout(
        currencySymbol = "₹",
        partnerType = PaymentMode.CASH.value,
        brandName = "Bookly",
        helpEmail = "help@bookly.example",
        isTapToPayEnabled = false,
    )
}
