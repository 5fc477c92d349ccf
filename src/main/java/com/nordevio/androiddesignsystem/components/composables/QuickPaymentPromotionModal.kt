/*
 * Builds the body of a quick payments promotion modal: a header whose close action calls the
 * dismiss callback, an animated GIF in a fixed-ratio frame, a description line and one action
 * button. The caller supplies both callbacks and owns any sheet or dialog visibility, while this
 * content only forwards the clicks. The button layout is chosen by device type each time it is
 * composed.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.isTablet

/**
 * Stacks the four parts top to bottom with 24dp gaps, inside 24dp horizontal and 16dp vertical
 * padding, and keeps no state of its own.
 */
@Composable
fun QuickPaymentPromotionContent(
    onDismiss: () -> Unit,
    onQuickPaymentClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        DesignSystemModalHeader(
            headerTitle = stringResource(R.string.android_design_system_quick_payments),
            onCloseClick = onDismiss,
        )
        // The frame's height follows its width at a 1.7 ratio, so a 340dp wide frame is 200dp tall
        // whatever the GIF's own size.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.7f),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 16dp clip rounds the GIF's corners, and the quick payments title string doubles
            // as its accessibility description.
            Gif(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp)),
                gifResId = R.raw.quick_payment,
                contentDescriptionResId = R.string.android_design_system_quick_payments
            )
        }
        Text(
            text = stringResource(R.string.android_design_system_quick_payments_description),
            style = Theme.typography.text.t12.regular,
            color = Theme.color.text.secondary,
        )

        // Both branches of BottomActionButton pass the same click handler, text, icon and test
        // tag, and the button is always enabled.
        BottomActionButton(onClick = onQuickPaymentClicked)
    }
}

@Composable
private fun BottomActionButton(onClick: () -> Unit) {
    // Tablets show dialog-style buttons, phones the bottom sheet variant
    if (isTablet()) {
        CommonDialogButtons(
            positiveButtonText = stringResource(R.string.android_design_system_quick_payments),
            positiveButtonTestTag = "bc_upgrade_now",
            onPositiveButtonClick = onClick,
            positiveButtonIcon = R.drawable.ic_get_pro,
            positiveButtonEnabled = true,
        )
    } else {
        CommonBottomSheetButtons(
            positiveButtonText = stringResource(R.string.android_design_system_quick_payments),
            positiveButtonTestTag = "bc_upgrade_now",
            onPositiveButtonClick = onClick,
            positiveButtonEnabled = true,
            positiveButtonIcon = R.drawable.ic_get_pro,
        )
    }
}

@Preview
@Composable
private fun QuickPaymentPromotionModalPreview() {
    rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // Renders with no-op callbacks, so tapping close or the button in the preview has no effect.
    QuickPaymentPromotionContent(
        onDismiss = {},
        onQuickPaymentClicked = {},
    )
}
