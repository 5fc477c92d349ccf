/*
 * Shows the same content either as a centred dialog or as a modal bottom sheet, depending on
 * whether isTablet reports a tablet, and provides a header row and two button layouts to fill
 * those containers. ResponsiveModal passes modalContent, plus one of its two button views, into
 * DesignSystemDialog or DesignSystemBottomSheet, so callers supply both button views even though
 * only one is composed. The dialog closes through the caller's onDismissRequest, while the sheet's
 * visibility is driven entirely by the caller's ModalBottomSheetState. CommonBottomSheetButtons
 * stacks full-width buttons with the positive one on top, while CommonDialogButtons places them in
 * a row aligned to the end, with the negative one first.
 */
package com.nordevio.androiddesignsystem.components.composables

import android.content.res.Configuration
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.androiddesignsystem.utils.isTablet

/**
 * bottomSheetState is only read on the sheet path and onDismissRequest only on the dialog path, so
 * dismissing the sheet never invokes onDismissRequest.
 */
@Composable
fun ResponsiveModal(
    bottomSheetState: ModalBottomSheetState,
    useDialogOnTablet: Boolean,
    modalContent: @Composable () -> Unit,
    dialogButtonView: @Composable () -> Unit,
    bottomSheetButtonView: @Composable () -> Unit,
    onDismissRequest: () -> Unit = {}
) {
    // The three cases are: a tablet with useDialogOnTablet true gets the dialog; a tablet with
    // useDialogOnTablet false matches neither branch and composes nothing; a non-tablet gets the
    // sheet whatever the flag says.
    if (isTablet() && useDialogOnTablet) {
        DesignSystemDialog(
            onDismissRequest = onDismissRequest,
            modalContent = modalContent,
            dialogButtonView = dialogButtonView
        )
    } else if (!isTablet()) {
        DesignSystemBottomSheet(
            bottomSheetState = bottomSheetState,
            modalContent = modalContent,
            bottomSheetButtonView = bottomSheetButtonView
        )
    }
}

@Composable
private fun DesignSystemDialog(
    onDismissRequest: () -> Unit,
    modalContent: @Composable () -> Unit,
    dialogButtonView: @Composable () -> Unit,
) {
    // The dialog window stays up for as long as this branch is composed, so onDismissRequest (back
    // press or outside tap) must make the caller stop composing ResponsiveModal for the dialog to
    // close.
    Dialog(onDismissRequest = onDismissRequest) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = false) {
                    // Exposes test tags in this subtree as resource ids for UI Automator, and
                    // mergeDescendants = false keeps the children as separate semantics nodes so
                    // each tag stays addressable.
                    testTagsAsResourceId = true
                },
            shape = RoundedCornerShape(8.dp),
            backgroundColor = Theme.color.background.canvas
        ) {
            // Padding is applied before background, so the canvas colour fills only the area
            // inside the 24dp inset; the card uses the same colour, which leaves no visible seam.
            Column(
                modifier = Modifier
                    .padding(24.dp)
                    .background(Theme.color.background.canvas),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Content is placed above the buttons, with a 16dp gap from spacedBy.
                modalContent()
                dialogButtonView()
            }
        }
    }
}

/**
 * Public, so it can be used directly without the tablet check; bottomSheetButtonView defaults to
 * nothing for sheets that have no buttons.
 */
@Composable
fun DesignSystemBottomSheet(
    bottomSheetState: ModalBottomSheetState,
    modalContent: @Composable () -> Unit,
    bottomSheetButtonView: @Composable () -> Unit = {}
) {
    // content is empty, so this layout draws only the scrim and the sheet over whatever the caller
    // places beneath it.
    ModalBottomSheetLayout(
        modifier = Modifier
            .semantics(mergeDescendants = false) {
                testTagsAsResourceId = true
            },
        sheetContent = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp)
                    .background(Theme.color.background.canvas),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The gap between content and buttons is 20dp here, against 16dp in the dialog.
                modalContent()
                bottomSheetButtonView()
            }
        },
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(
            topStart = 8.dp,
            topEnd = 8.dp
        ),
        sheetBackgroundColor = Theme.color.background.canvas,
        content = {}
    )
}

/**
 * The title is one line with an ellipsis, and weight(1f) gives it only the width left over by the
 * icon, so a long title cannot push the close icon out of the row.
 */
@Composable
fun DesignSystemModalHeader(
    headerTitle: String,
    style: TextStyle = Theme.typography.text.t14.strong,
    showCloseButton: Boolean = true,
    onCloseClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = headerTitle,
            modifier = Modifier
                .customTestTag("title")
                .weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style,
        )

        // The modifiers run in order: size 16dp, then 2dp padding, then clickable. The glyph and
        // the tap area are therefore the inner 12dp square.
        if (showCloseButton) {
            Icon(
                painter = painterResource(R.drawable.ic_generic_close_black),
                contentDescription = stringResource(R.string.android_design_system_bottom_sheet_header_trailing_icon),
                modifier = Modifier
                    .size(16.dp)
                    .padding(2.dp)
                    .customTestTag("close")
                    .clickable(onClick = { onCloseClick() }),
            )
        }
    }
}

/**
 * A button is drawn only when its text is non-empty, so leaving negativeButtonText at "" removes
 * the second button. negativeButtonEnabled defaults to false, so a negative button given text but
 * no enabled flag appears disabled.
 */
@Composable
fun CommonBottomSheetButtons(
    positiveButtonText: String,
    positiveButtonTestTag: String,
    onPositiveButtonClick: () -> Unit,
    positiveButtonEnabled: Boolean = true,
    negativeButtonTestTag: String = "",
    negativeButtonText: String = "",
    positiveButtonIcon: Int? = null,
    positiveButtonIconColor: Color = Theme.color.icon.onPrimary,
    onNegativeButtonClick: () -> Unit = {},
    negativeButtonEnabled: Boolean = false,
) {
    Column(
        modifier = Modifier.background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        if (positiveButtonText.isNotEmpty()) {
            // positiveButtonEnabled sets both enabled and the border colour.
            CommonTextButton(
                modifier = Modifier.fillMaxWidth(),
                tag = positiveButtonTestTag,
                buttonText = positiveButtonText,
                icon = positiveButtonIcon,
                iconTint = positiveButtonIconColor,
                enabled = positiveButtonEnabled,
                contentPadding = PaddingValues(4.dp),
                border = BorderStroke(
                    width = 1.dp, color = if (positiveButtonEnabled) {
                        // When disabled, the border takes the neutralDisabled background token
                        // instead of the accent border colour.
                        Theme.color.border.accent
                    } else Theme.color.background.neutralDisabled
                ),
                textStyle = Theme.typography.text.t14.strong,
                onClick = {
                    onPositiveButtonClick()
                }
            )
        }

        // The negative button is an outline style: canvas background, primary text colour and a
        // secondary-colour border. It is always full width, below the positive button.
        if (negativeButtonText.isNotEmpty()) {
            CommonTextButton(
                modifier = Modifier.fillMaxWidth(),
                tag = negativeButtonTestTag,
                buttonText = negativeButtonText,
                textStyle = Theme.typography.text.t14.strong,
                contentPadding = PaddingValues(4.dp),
                border = BorderStroke(
                    width = 1.dp,
                    color = Theme.color.border.secondary
                ),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Theme.color.background.canvas,
                    contentColor = Theme.color.text.primary
                ),
                onClick = {
                    onNegativeButtonClick()
                },
                enabled = negativeButtonEnabled
            )
        }
    }
}

/**
 * Parameter order differs from CommonBottomSheetButtons: positiveButtonEnabled comes fourth there
 * but ninth here. Positional calls therefore cannot be swapped between the two functions; here the
 * fourth positional argument is negativeButtonTestTag.
 */
@Composable
fun CommonDialogButtons(
    positiveButtonText: String,
    positiveButtonTestTag: String,
    onPositiveButtonClick: () -> Unit,
    negativeButtonTestTag: String = "",
    negativeButtonText: String = "",
    positiveButtonIcon: Int? = null,
    positiveButtonIconColor: Color = Theme.color.icon.onPrimary,
    onNegativeButtonClick: () -> Unit = {},
    positiveButtonEnabled: Boolean = true,
    negativeButtonEnabled: Boolean = false,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (negativeButtonText.isNotEmpty()) {
            // No modifier, text style or content padding is passed in this row variant, unlike the
            // sheet buttons, so these buttons take CommonTextButton's own defaults.
            CommonTextButton(
                tag = negativeButtonTestTag,
                buttonText = negativeButtonText,
                border = BorderStroke(
                    width = 1.dp,
                    color = Theme.color.border.secondary
                ),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Theme.color.background.canvas,
                    contentColor = Theme.color.text.primary
                ),
                onClick = {
                    onNegativeButtonClick()
                },
                enabled = negativeButtonEnabled
            )

            // The 8dp spacer exists only alongside a negative button, so a lone positive button
            // sits flush against the end edge.
            Spacer(
                modifier = Modifier
                    .width(8.dp)
            )
        }

        if (positiveButtonText.isNotEmpty()) {
            // Placed after the negative button, so with Arrangement.End the positive button is the
            // rightmost item.
            CommonTextButton(
                tag = positiveButtonTestTag,
                buttonText = positiveButtonText,
                icon = positiveButtonIcon,
                iconTint = positiveButtonIconColor,
                border = BorderStroke(
                    width = 1.dp, color = if (positiveButtonEnabled) {
                        Theme.color.border.accent
                    } else Theme.color.background.neutralDisabled
                ),
                enabled = positiveButtonEnabled,
                onClick = {
                    onPositiveButtonClick()
                }
            )
        }
    }
}

/**
 * Both previews use the same 330x720 size, the second with night mode. The positional arguments
 * map to the positive text, positive tag, click handler, negative tag, negative text and icon.
 * negativeButtonEnabled is not passed, so "No Thanks" previews disabled.
 */
@Preview(showBackground = true, widthDp = 330, heightDp = 720)
@Preview(showBackground = true, widthDp = 330, heightDp = 720, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ShowCommonDialogButtonsPreview() {
    CommonDialogButtons(
        "Share Feedback",
        "share_feedback",
        {},
        "no_thanks",
        "No Thanks",
        R.drawable.ic_get_pro,
        onNegativeButtonClick = {},
        positiveButtonEnabled = true
    )
}

@Preview(showBackground = true, widthDp = 330, heightDp = 720)
@Preview(showBackground = true, widthDp = 330, heightDp = 720, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ShowCommonBottomSheetButtonsPreview() {
    // Here the fourth positional argument, true, binds to positiveButtonEnabled, which shifts the
    // negative tag and text one place later than in the dialog preview.
    CommonBottomSheetButtons(
        "Share Feedback",
        "share_feedback",
        {},
        true,
        "no_thanks",
        "No Thanks",
        R.drawable.ic_get_pro,
        onNegativeButtonClick = {}
    )
}
