/*
 * Shows a confirmation dialog asking whether to delete a charge or reduction, with the title and
 * description both formatted from the type string. The caller controls visibility through
 * isVisible and handles the positive, negative and dismiss outcomes through callbacks that pass
 * straight through to the design system's ConfirmationDialog.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.dialogs

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.ConfirmationDialog
import com.nordevio.paymentplugin.R

@Composable
internal fun ShowDeleteDialog(
    isVisible: Boolean,
    type: String,
    onDismiss: () -> Unit,
    onPositiveClicked: () -> Unit,
    onNegativeClicked: () -> Unit
) {
    val title = stringResource(R.string.payment_delete_charge_or_reduction_dialog_title, type)
    val description = stringResource(R.string.payment_delete_charge_or_reduction_dialog_description, type)
    // Only the positive label comes from the design system's R; the other three strings come from
    // the plugin's R.
    val positiveButton = stringResource(com.nordevio.androiddesignsystem.R.string.android_design_system_delete_item_positive_button)
    val negativeButton = stringResource(R.string.payment_common_cancel)
    val positiveButtonColor = Theme.color.text.primary
    val negativeButtonColor = BorderStroke(1.dp, Theme.color.border.secondary)
    // positiveButtonColor is passed as negativeButtonTextColor, and the 1dp secondary-border
    // BorderStroke is passed as stroke.
    ConfirmationDialog(
        showDialog = isVisible,
        dialogTitle = title,
        dialogDescription = description,
        positiveButtonText = positiveButton,
        negativeButtonText = negativeButton,
        onPositiveButtonClicked = onPositiveClicked,
        onNegativeButtonClicked = onNegativeClicked,
        onDismiss = onDismiss,
        negativeButtonTextColor = positiveButtonColor,
        stroke = negativeButtonColor
    )
}
