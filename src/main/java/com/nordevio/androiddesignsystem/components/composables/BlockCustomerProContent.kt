/*
 * Builds the upsell modal shown to a blocked customer, offering an upgrade to pro.
 * BlockCustomerProModal gives ResponsiveModal one shared body and two button layouts: a dialog
 * pair with upgrade and cancel, and a bottom-sheet layout with upgrade only. It also watches the
 * sheet state so that dismissing the sheet reports a close. BlockCustomerCommonContent stacks a
 * header with a close action, an illustration and three FeatureDescriptionItem rows, each an icon
 * in a bordered circle beside a header and a description. Callers supply only the upgrade text
 * resource and the two callbacks.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * isVisible reaches ResponsiveModal only as useDialogOnTablet and does not gate the effect below,
 * which follows the sheet state alone. buttonTextId is resolved with stringResource and labels the
 * positive button in both layouts.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BlockCustomerProModal(
    buttonTextId: Int,
    bottomSheetState: ModalBottomSheetState,
    isVisible: Boolean,
    onCloseClicked: () -> Unit,
    onButtonClick: () -> Unit,
) {
    // Closing the sheet by gesture counts as a close click.
    val sheetWasShown = remember { mutableStateOf(false) }
    LaunchedEffect(bottomSheetState.currentValue) {
        // LaunchedEffect also runs on first composition, so onCloseClicked waits until the sheet
        // has been shown, then runs each time the sheet returns to Hidden.
        if (bottomSheetState.currentValue != ModalBottomSheetValue.Hidden) {
            // The flag lives in remember state, so it survives recompositions, and it is never
            // reset. For example, Hidden to Expanded sets it, and each later move back to Hidden
            // calls onCloseClicked, whatever caused the hide.
            sheetWasShown.value = true
        } else if (sheetWasShown.value) {
            onCloseClicked()
        }
    }
    // Both button lambdas wire onButtonClick to a positive button tagged "bc_upgrade_now", so
    // tests find the upgrade button under one tag in either layout. Only the dialog layout adds a
    // cancel button, and it calls onCloseClicked.
    ResponsiveModal(
        bottomSheetState = bottomSheetState,
        useDialogOnTablet = isVisible,
        modalContent = { BlockCustomerCommonContent(onCloseClicked) },
        dialogButtonView = {
            CommonDialogButtons(
                positiveButtonText = stringResource(id = buttonTextId),
                positiveButtonTestTag = "bc_upgrade_now",
                onPositiveButtonClick = onButtonClick,
                negativeButtonText = stringResource(id = R.string.android_design_system_no_cancel),
                negativeButtonTestTag = "close",
                onNegativeButtonClick = onCloseClicked,
                positiveButtonIcon = R.drawable.ic_get_pro,
                positiveButtonEnabled = true,
            )
        },
        bottomSheetButtonView = {
            CommonBottomSheetButtons(
                positiveButtonText = stringResource(id = buttonTextId),
                positiveButtonTestTag = "bc_upgrade_now",
                onPositiveButtonClick = onButtonClick,
                positiveButtonEnabled = true,
                positiveButtonIcon = R.drawable.ic_get_pro,
            )
        },
    )
}

/**
 * This body is shared by the dialog and the sheet. The 24.dp spacing separates the header, the
 * image and the feature list.
 */
@Composable
private fun BlockCustomerCommonContent(onCloseClicked: () -> Unit) {
    Column(
        modifier = Modifier.background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        DesignSystemModalHeader(
            headerTitle = stringResource(R.string.android_design_system_block_customer_dialog_header),
            onCloseClick = onCloseClicked
        )

        // contentDescription is null, so accessibility services skip the illustration.
        Image(
            painter = painterResource(id = R.drawable.block_customer_pro_image),
            contentDescription = null
        )

        // Padding is applied before fillMaxWidth, so the rows fill the width left inside the 16.dp
        // inset and line up at its start.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The three rows differ only in their string pair, and each takes the default
            // ic_get_pro icon.
            FeatureDescriptionItem(
                headerRes = R.string.android_design_system_block_customer_item1_header,
                descRes = R.string.android_design_system_block_customer_item1_desc,
            )
            FeatureDescriptionItem(
                headerRes = R.string.android_design_system_block_customer_item2_header,
                descRes = R.string.android_design_system_block_customer_item2_desc,
            )
            FeatureDescriptionItem(
                headerRes = R.string.android_design_system_block_customer_item3_header,
                descRes = R.string.android_design_system_block_customer_item3_desc,
            )
        }
    }
}

/**
 * The row is public, so other screens can reuse it. iconRes defaults to the same ic_get_pro
 * drawable used on the upgrade button.
 */
@Composable
fun FeatureDescriptionItem(
    @StringRes headerRes: Int,
    @StringRes descRes: Int,
    @DrawableRes iconRes: Int = R.drawable.ic_get_pro,
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The modifier order matters: the border is drawn over the clipped circular background,
        // and padding comes last so an 8.dp gap stays between the ring and the icon.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .border(
                    width = 1.dp,
                    color = Theme.color.border.tertiary,
                    shape = CircleShape
                )
                .background(color = Theme.color.background.canvas)
                .padding(8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Color.Unspecified keeps the vector's own colours instead of the content colour that
            // Icon would otherwise apply.
            Icon(
                imageVector = ImageVector.vectorResource(id = iconRes),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = headerRes),
                color = Theme.color.text.primary,
                style = Theme.typography.text.t14.strong
            )

            // TextAlign.Start only has an effect when the description wraps onto more than one
            // line.
            Text(
                text = stringResource(id = descRes),
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t12.regular,
                textAlign = TextAlign.Start,
            )
        }
    }
}

/**
 * Only the shared body is previewed, with a no-op close action; no buttons or sheet are rendered.
 */
@Preview
@Composable
private fun BlockCustomerCommonContentPreview() {
    BlockCustomerCommonContent(onCloseClicked = {})
}
