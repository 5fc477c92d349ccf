/*
 * Builds a full-screen activation panel for a payment partner, Square or Stripe card, chosen by
 * comparing `partnerType` with `PaymentMode` values. `ActivationDeactivationLayout` picks the
 * partner's title, description and logo, passes them to `PaymentGatewayPartnerInfo`, then stacks
 * `ActivationListItem` rows beneath. The first row is always an activation switch; Square adds a
 * location row and a row that opens the Square app. Each `ActivationListItem` turns its flags into
 * a trailing widget and a whole-row click action, so tapping anywhere on a switch row toggles it.
 */
package com.nordevio.paymentplugin.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonSwitchButton
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.androiddesignsystem.R as DesignSystemR
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode

/**
 * `isActive` drives the switch's checked state, and `onToggleClick` receives the requested new
 * state; the caller must update `isActive` for the switch to change.
 */
@Composable
fun ActivationDeactivationLayout(
    partnerType: String,
    isActive: Boolean,
    brandName: String,
    location: String?,
    onToggleClick: (Boolean) -> Unit,
    openSquareApp: () -> Unit
) {
    // The Square description formats `brandName` once and the Stripe one twice. Any other
    // `partnerType` yields empty texts and a null logo, and only the activation switch follows.
    val (title, description, logo) = when (partnerType) {
        PaymentMode.SQUARE.value -> {
            Triple(
                stringResource(id = R.string.payment_activation_square_title),
                stringResource(id = R.string.payment_activation_square_description, brandName),
                R.drawable.ic_square_logo_name2
            )
        }

        PaymentMode.STRIPE_CARD.value -> {
            Triple(
                stringResource(id = R.string.payment_activation_stripe_title),
                stringResource(
                    id = R.string.payment_activation_stripe_description,
                    brandName,
                    brandName
                ),
                R.drawable.stripe
            )
        }

        else -> Triple("", "", null)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Theme.color.background.canvas),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PaymentGatewayPartnerInfo(
            logo = logo,
            partnerTitle = title,
            partnerBody = description
        )

        Spacer(modifier = Modifier.height(60.dp))

        // An "Activated" toggle to activate/deactivate a partner.
        ActivationListItem(
            showSwitch = true,
            isLocation = false,
            text = stringResource(R.string.payment_common_activated),
            checked = isActive,
            onCheckedChange = onToggleClick,
            tag = "deactivate_payment"
        )

        // The location row gets no `onClick`, so it keeps the no-op default; `location` only
        // supplies its trailing text.
        if (partnerType == PaymentMode.SQUARE.value) { // Square partner has additional 2 list items.
            // An item to select a location for Square partner.
            ActivationListItem(
                showSwitch = false,
                isLocation = true,
                text = stringResource(R.string.payment_common_location),
                checked = false,
                subtitle = location,
                tag = "square_location_tab"
            )

            // An item to open the Square app.
            ActivationListItem(
                showSwitch = false, isLocation = false,
                text = stringResource(R.string.payment_activation_open_square_app),
                checked = false,
                onClick = openSquareApp,
                tag = "open_square_location_tab"
            )
        }
    }
}

/**
 * A composable function to represent an item in the list of items inside the activation panel.
 * The item contains text information for representing some information and two different types of
 * widgets.
 * - A switch button.
 * - A navigation arrow.
 */
@Composable
fun ActivationListItem(
    showSwitch: Boolean,
    isLocation: Boolean,
    text: String,
    checked: Boolean,
    subtitle: String? = null,
    onCheckedChange: (Boolean) -> Unit = {},
    onClick: () -> Unit = {},
    tag: String = "activationToggleTag",
) {
    // Padding comes before `clip` and `clickable`, so the rounded press area sits 12dp/4dp inside
    // the row's bounds.
    val itemModifier = Modifier
        .padding(horizontal = 12.dp, vertical = 4.dp)
        .clip(RoundedCornerShape(12.dp))

    // Remembered so the same interaction source survives recomposition and a press in progress is
    // not lost.
    val interactionSource = remember { MutableInteractionSource() }

    // Location rows show no press feedback at all, while every other row shows a ripple in the
    // press-state colour.
    val rippleIndication = if (isLocation) {
        null
    } else {
        ripple(
            color = Theme.color.pressState.primary
        )
    }

    // Keyed on `checked`, so the lambda is rebuilt after each state change and never inverts a
    // stale value: with `checked = true`, a tap calls `onCheckedChange(false)`.
    val clickAction = remember(showSwitch, onCheckedChange, checked, onClick) {
        if (showSwitch) {
            { onCheckedChange(!checked) }
        } else {
            onClick
        }
    }

    // Padding added after `clickable` lies inside the touch target, so the 12dp/10dp content inset
    // is tappable too, and the test tag marks the whole clickable row.
    val clickableModifier = itemModifier.clickable(
        interactionSource = interactionSource,
        indication = rippleIndication,
        onClick = clickAction
    )
        .padding(horizontal = 12.dp, vertical = 10.dp)
        .customTestTag(tag)

    Row(
        modifier = clickableModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1 lets the label take all width left over, pushing the trailing widget to the
        // row's end edge.
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            color = Theme.color.text.primary,
            style = Theme.typography.text.t15.regular
        )

        // `showSwitch` is checked first, so a row with both flags set shows only the switch.
        when {
            showSwitch -> {
                // The switch is wired straight to `onCheckedChange`, separate from the row-level
                // `clickAction`.
                CommonSwitchButton(
                    checked = checked,
                    onClick = onCheckedChange
                )
            }

            isLocation -> {
                // A null subtitle falls back to the generic location label, so the trailing text
                // is never empty.
                val value =
                    subtitle ?: stringResource(R.string.payment_common_location)

                Text(
                    text = value,
                    color = Theme.color.text.secondary,
                    style = Theme.typography.text.t15.regular
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Only the location arrow is tinted explicitly with the primary icon colour.
                Icon(
                    imageVector = ImageVector.vectorResource(DesignSystemR.drawable.ic_generic_right_arrow),
                    tint = Theme.color.icon.primary,
                    contentDescription = stringResource(DesignSystemR.string.android_design_common_right_arrow),
                    modifier = Modifier.size(16.dp)
                )
            }

            else -> {
                // No tint is given here, so this arrow keeps the `Icon` default colour.
                Icon(
                    imageVector = ImageVector.vectorResource(DesignSystemR.drawable.ic_generic_right_arrow),
                    contentDescription = stringResource(DesignSystemR.string.android_design_common_right_arrow),
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}

@Preview
@Composable
private fun ActivationDeactivationLayoutPreview() {
    // Square is used so both extra rows render; the last two lambdas are passed by position as
    // `onToggleClick` and `openSquareApp`.
    ActivationDeactivationLayout(
        partnerType = PaymentMode.SQUARE.value,
        isActive = true,
        brandName = "Sample Brand",
        location = "Germany",
        {},
        {}
    )
}
