/*
 * Shows a modal dialog with a header, a body text and a row or column of text buttons.
 * CustomDialog lays out the text, then passes the buttons to VerticalActionButton when neutral
 * text is present, or to HorizontalActionButton when it is not. Both helpers draw each button
 * through DialogActionButton, so every action has the same color and text style. Each button's
 * click calls onDismissRequest first and then its own handler, so closing always goes through the
 * caller's dismiss callback.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * Custom Dialog
 * @param headerText Header to be displayed.
 * @param contentText Content to be displayed
 * @param confirmButtonText Text to be added to Confirm Button. If null or blank button will not be displayed.
 * @param cancelButtonText Text to be added to Cancel Button
 * @param showCancelButton Show cancel button
 * @param neutralButtonText Text to be added to Neutral Button (E.g. Later). If null or empty the buttons are laid out in a row without it, otherwise they are stacked vertically.
 * @param onNeutralButtonClicked Neutral Button onClick Function
 * @param onConfirmClicked Confirm Button onClick Function
 * @param onCancelClicked Cancel Button onClick Function
 * @param onDismissRequest onDismissal of Dialog, also invoked before the onClick Function of every button
 */
@Composable
public fun CustomDialog(
    headerText: String,
    contentText: String,
    confirmButtonText: String?,
    cancelButtonText: String,
    showCancelButton: Boolean = true,
    neutralButtonText: String? = null,
    onNeutralButtonClicked: () -> Unit = {},
    onConfirmClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    onDismissRequest: () -> Unit
): Unit {

    // Back press and taps outside are turned off, so the dialog does not call onDismissRequest for
    // these. It closes only when a button runs onDismissRequest or the caller stops composing it.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Surface(
            shape = MaterialTheme.shapes.medium,
            elevation = 8.dp
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                Text(
                    text = headerText,
                    style = Theme.typography.text.t16.strong
                )

                Spacer(modifier = Modifier.height(12.dp))

                Text(
                    text = contentText,
                    style = Theme.typography.text.t14.regular
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Only a null or empty neutral text picks the row layout. A text of spaces is not
                // empty, so it still picks the column and shows that button.
                if (!neutralButtonText.isNullOrEmpty()) VerticalActionButton(
                    confirmButtonText,
                    cancelButtonText,
                    neutralButtonText,
                    showCancelButton,
                    onConfirmClicked,
                    onCancelClicked,
                    onNeutralButtonClicked,
                    onDismissRequest
                )
                else HorizontalActionButton(
                    confirmButtonText,
                    cancelButtonText,
                    showCancelButton,
                    onConfirmClicked,
                    onCancelClicked,
                    onDismissRequest
                )
            }
        }
    }
}

/**
 * Every action uses this look: a text button with the primary text color and 14 strong type. It
 * adds no dismiss step, so each caller wraps onClick itself.
 */
@Composable
private fun DialogActionButton(
    text: String,
    onClick: () -> Unit
) {
    TextButton(
        onClick = onClick,
        colors = ButtonDefaults.textButtonColors(
            contentColor = Theme.color.text.primary
        )
    ) {
        Text(
            text = text,
            style = Theme.typography.text.t14.strong
        )
    }
}

/**
 * Stacks the buttons right-aligned, from top to bottom: confirm, cancel, neutral. The neutral
 * button is always drawn, since CustomDialog calls this only with non-empty neutral text.
 */
@Composable
private fun VerticalActionButton(
    confirmButtonText: String?,
    cancelButtonText: String,
    neutralButtonText: String,
    showCancelButton: Boolean,
    onConfirmClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    onNeutralButtonClicked: () -> Unit,
    onDismissRequest: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.End
    ) {

        // Blank confirm text, such as "   ", hides the button just like null does. After this
        // check, the smart cast lets confirmButtonText pass as a non-null String.
        if (!confirmButtonText.isNullOrBlank()) {
            DialogActionButton(
                text = confirmButtonText,
                onClick = {
                    onDismissRequest()
                    onConfirmClicked()
                }
            )
        }

        // showCancelButton alone decides this. When the flag is true, an empty cancelButtonText
        // still draws a button with no label.
        if (showCancelButton) DialogActionButton(
            text = cancelButtonText,
            onClick = {
                onDismissRequest()
                onCancelClicked()
            }
        )

        // Dismiss runs before the neutral handler, so the close request is already made when that
        // handler starts.
        DialogActionButton(
            text = neutralButtonText,
            onClick = {
                onDismissRequest()
                onNeutralButtonClicked()
            }
        )
    }
}

/**
 * Places confirm and then cancel in one row pushed to the end edge. With both shown, cancel sits
 * at the far end and confirm just before it; with neither shown, the row is empty.
 */
@Composable
private fun HorizontalActionButton(
    confirmButtonText: String?,
    cancelButtonText: String,
    showCancelButton: Boolean,
    onConfirmClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    onDismissRequest: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {

        if (!confirmButtonText.isNullOrBlank()) {
            DialogActionButton(
                text = confirmButtonText,
                onClick = {
                    onDismissRequest()
                    onConfirmClicked()
                }
            )
        }

        // This follows the same order as the column: a click runs onDismissRequest, then
        // onCancelClicked.
        if (showCancelButton) DialogActionButton(
            text = cancelButtonText,
            onClick = {
                onDismissRequest()
                onCancelClicked()
            }
        )
    }
}
