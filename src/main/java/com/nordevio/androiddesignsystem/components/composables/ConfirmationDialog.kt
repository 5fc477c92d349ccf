/*
 * Shows a confirmation prompt with a title, a close icon, a description and two stacked action
 * buttons, handing both a bottom sheet state and a dialog flag to ResponsiveModal. The caller's
 * showDialog flag drives the sheet: an effect shows or hides it whenever the flag changes. Any
 * change of the sheet to Hidden reports onDismiss. In the bottom-sheet variant, button and close
 * callbacks first hide the sheet inside a coroutine and only then call the caller's handler, while
 * the dialog variant passes the handlers through unchanged.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

import kotlinx.coroutines.launch

@Composable
fun ConfirmationDialog(
    showDialog: Boolean,
    dialogTitle: String,
    dialogDescription: String,
    positiveButtonText: String,
    negativeButtonText: String,
    negativeButtonTextColor: Color,
    onPositiveButtonClicked: () -> Unit,
    onNegativeButtonClicked: () -> Unit,
    onDismiss: () -> Unit,
    stroke: BorderStroke = BorderStroke(0.dp, Theme.color.background.canvas)
) {
    val scope = rememberCoroutineScope()
    // confirmValueChange runs for each requested sheet state change. Every change is accepted,
    // since both branches return true, but a move to Hidden also calls onDismiss. skipHalfExpanded
    // limits the sheet to hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden, confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden) {
                onDismiss()
                return@rememberModalBottomSheetState true
            }
            return@rememberModalBottomSheetState true
        },
        skipHalfExpanded =  true
    )

    // Keyed on showDialog, so the effect restarts only when the flag changes. show and hide
    // suspend while animating, and a flag change during an animation cancels the running effect
    // before the new one starts.
    LaunchedEffect(showDialog) {
        if (showDialog) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }
    // useDialogOnTablet receives showDialog, so the dialog form is requested only while the
    // caller's flag is true. The dialog buttons use the raw callbacks because they have no sheet
    // to hide, while the sheet buttons wrap them.
    ResponsiveModal(
        bottomSheetState = sheetState,
        useDialogOnTablet = showDialog,
        modalContent = {
            DialogContent(
                dialogTitle = dialogTitle,
                dialogDescription = dialogDescription,
                onClose = {
                    scope.launch {
                        // hide suspends until the sheet is closed, so onDismiss runs only after
                        // the closing animation finishes.
                        sheetState.hide()
                        onDismiss()
                    }
                }
            )
        },
        dialogButtonView =  {
            ActionButtons(
                modifier = Modifier.padding(top = 20.dp),
                positiveButtonText = positiveButtonText,
                negativeButtonText = negativeButtonText,
                negativeButtonTextColor = negativeButtonTextColor,
                onPositiveButtonClicked = onPositiveButtonClicked,
                onNegativeButtonClicked = onNegativeButtonClicked,
                stroke = stroke
            )
        },
        bottomSheetButtonView = {
            ActionButtons(
                modifier = Modifier.padding(top = 4.dp),
                positiveButtonText = positiveButtonText,
                negativeButtonText = negativeButtonText,
                negativeButtonTextColor = negativeButtonTextColor,
                onPositiveButtonClicked = {
                    scope.launch {
                        // Same order as the close icon: the sheet is fully hidden before the
                        // caller reacts, so a handler that flips showDialog does not race the
                        // animation.
                        sheetState.hide()
                        onPositiveButtonClicked()
                    }
                },
                onNegativeButtonClicked = {
                    scope.launch {
                        sheetState.hide()
                        onNegativeButtonClicked()
                    }
                },
                stroke = stroke
            )
        },
        onDismissRequest = { onDismiss() }
    )
}

/**
 * Lays out the title and close icon on one row, spread to opposite ends, with the description 8dp
 * below them.
 */
@Composable
private fun DialogContent(
    dialogTitle: String,
    dialogDescription: String,
    onClose: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(space = 8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = dialogTitle,
                style = Theme.typography.text.t16.strong.copy(lineHeight = 24.sp)
            )
            // Modifier order matters here: the icon is fixed at 20dp and clipped to a circle
            // before clickable, so the touch ripple is round. The padding comes after clickable,
            // so the glyph draws at 20 - 2×4 = 12dp inside a 20dp tap area.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_generic_close_black),
                contentDescription = stringResource(
                    R.string.android_design_common_close_icon
                ),
                modifier = Modifier
                    .size(20.dp)
                    .clip(CircleShape)
                    .clickable {
                        onClose()
                    }
                    .padding(4.dp)
            )
        }
        // The description uses the secondary text color, setting it apart from the stronger title
        // style.
        Text(
            text = dialogDescription,
            style = Theme.typography.text.t14.regular.copy(
                lineHeight = 22.sp,
                color = Theme.color.text.secondary
            )
        )
    }
}

/**
 * Stacks the two buttons full width and 8dp apart, with the positive button on top. The caller's
 * modifier supplies the top spacing, which is 20dp for the dialog and 4dp for the sheet.
 */
@Composable
private fun ActionButtons(
    modifier: Modifier,
    positiveButtonText: String,
    negativeButtonText: String,
    negativeButtonTextColor: Color,
    stroke: BorderStroke,
    onPositiveButtonClicked: () -> Unit,
    onNegativeButtonClicked: () -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(space = 8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        CommonTextButton(
            modifier = Modifier.fillMaxWidth(),
            buttonText = positiveButtonText,
            contentPadding = PaddingValues(vertical = 6.dp),
            textStyle = Theme.typography.text.t14.strong.copy(lineHeight = 22.sp),
            onClick = { onPositiveButtonClicked() },
        )
        // The default stroke from ConfirmationDialog is 0dp wide, so this button shows no visible
        // border unless the caller passes one. Its text color comes from negativeButtonTextColor
        // through the text style.
        CommonTextButton(
            modifier = Modifier.fillMaxWidth(),
            buttonText = negativeButtonText,
            contentPadding = PaddingValues(vertical = 6.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Theme.color.background.canvas,
                contentColor = Theme.color.text.primary,
            ),
            border = stroke,
            textStyle = Theme.typography.text.t14.strong.copy(
                lineHeight = 22.sp,
                color = negativeButtonTextColor
            ),
            onClick = { onNegativeButtonClicked() },
        )
    }
}
