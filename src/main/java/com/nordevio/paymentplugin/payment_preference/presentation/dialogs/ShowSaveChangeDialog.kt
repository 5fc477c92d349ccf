/*
 * Shows the design system's save-changes confirmation dialog, taking all four texts from the
 * design system's string resources rather than the plugin's. The caller controls visibility
 * through isVisible and handles the positive, negative and dismiss outcomes through the callbacks.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.ConfirmationDialog

@Composable
internal fun ShowSaveChangeDialog(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    onPositiveClicked: () -> Unit,
    onNegativeClicked: () -> Unit
) {
    val title = stringResource(R.string.android_design_system_save_changes_title)
    val description = stringResource(R.string.android_design_system_save_changes_description)
    val positiveButton = stringResource(R.string.android_design_system_save_changes_positive_button)
    val negativeButton = stringResource(R.string.android_design_system_save_changes_negative_button)
    val positiveButtonColor = Theme.color.text.secondary
    // The secondary text color is passed as negativeButtonTextColor. No stroke is passed, so
    // ConfirmationDialog's default applies, unlike ShowDeleteDialog, which supplies a
    // BorderStroke.
    ConfirmationDialog(
        showDialog = isVisible,
        dialogTitle = title,
        dialogDescription = description,
        positiveButtonText = positiveButton,
        negativeButtonText = negativeButton,
        negativeButtonTextColor = positiveButtonColor,
        onPositiveButtonClicked = onPositiveClicked,
        onNegativeButtonClicked = onNegativeClicked,
        onDismiss = onDismiss
    )
}
