/*
 * Shows a full-width Material alert dialog with a bold title, an optional body text and two
 * uppercase text buttons, each of which clears the caller's open flag and then runs the caller's
 * callback. The function never reads openDialog itself, so the caller must compose it only while
 * that flag is true for a button press to hide it. The accessibility extension sets the content
 * description and, on request, exposes test tags as resource ids. A preview renders a sample
 * dialog that starts open.
 */
package com.nordevio.androiddesignsystem.commonDialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.nordevio.androiddesignsystem.components.attributes.Colors
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * @param title - title of the alertDialog
 * @param titleStyle - style of title
 * @param text - description/text for the alertDialog - **Optional**
 * @param confirmButton - title for the confirm button
 * @param confirmButtonColor - color for the confirm button
 * @param confirmTextStyle - style of confirm button
 * @param dismissButton - title for the dismiss button
 * @param dismissButtonColor - color for the dismiss button
 * @param dismissTextStyle - style of dismiss button
 * @param openDialog - state */
@Composable
fun CustomAlertDialog(
    title: String,
    titleStyle: TextStyle = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Bold),
    confirmTextStyle: TextStyle = MaterialTheme.typography.button,
    dismissTextStyle: TextStyle = MaterialTheme.typography.button,
    text: String = "",
    confirmButton: String,
    confirmButtonColor: ButtonColors,
    dismissButton: String,
    dismissButtonColor: ButtonColors,
    openDialog: MutableState<Boolean>,
    onConfirmClick: () -> Unit,
    onDismissClick: () -> Unit,
) {

    // Turning off the platform default width lets the container modifier's fillMaxWidth span the
    // whole window instead of the platform's fixed dialog width.
    val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)


    // Padding comes before clip and background, so the white rounded card is inset 20dp on each
    // side and the padded margin stays outside the white area.
    val dialogContainerModifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 150.dp)
        .padding(20.dp)
        .clip(RoundedCornerShape(12.dp))
        .background(Color.White)

    // The flag is cleared before the callback runs, so the callback sees the dialog already marked
    // closed.
    val confirmButtonOnClickAction: () -> Unit = {
        openDialog.value = false
        onConfirmClick()
    }
    val dismissButtonOnClickAction: () -> Unit = {
        openDialog.value = false
        onDismissClick()
    }
    // The visible label is uppercased ("Yes" shows as "YES"), but the accessibility description
    // keeps the original string.
    val confirmButtons = @Composable {
        TextButton(
            onClick = confirmButtonOnClickAction,
            modifier = Modifier.accessibility(confirmButton, false),
            colors = confirmButtonColor
        ) {
            Text(text = confirmButton.uppercase(), style = confirmTextStyle)
        }
    }

    val dismissButtons = @Composable {
        TextButton(
            onClick = dismissButtonOnClickAction,
            modifier = Modifier.accessibility(dismissButton, false),
            colors = dismissButtonColor
        ) {
            Text(text = dismissButton.uppercase(), style = dismissTextStyle)
        }
    }
    val titleComposable = @Composable {
        Text(title, modifier = Modifier.fillMaxWidth(), style = titleStyle)
    }
    // An empty text yields null, so AlertDialog leaves out the body slot entirely; with the
    // default "" only the title and buttons show.
    val textComposable = if (text.isNotEmpty()) {
        @Composable {
            Text(text = text, color = Colors.Text.textColor1, style = MaterialTheme.typography.body1)
        }
    } else null

    // onDismissRequest does nothing, so a back press or a tap outside leaves the dialog up; only
    // the two buttons clear openDialog.
    AlertDialog(
        onDismissRequest = {},
        modifier = dialogContainerModifier,
        title = titleComposable,
        text = textComposable,
        confirmButton = confirmButtons,
        properties = dialogProperties,
        dismissButton = dismissButtons
    )
}

/**
 * Wrapped in composed so the semantics are built per call site; both dialog buttons pass false and
 * so get only a content description.
 */
fun Modifier.accessibility(contentDescription: String, isTestTagResourceId: Boolean): Modifier {
    return composed {
        // When true, the same string is used as the content description and passed to
        // customTestTag, with test tags exposed as resource ids.
        if (isTestTagResourceId)
            this
                .semantics {
                    this.contentDescription = contentDescription
                    testTagsAsResourceId = true
                }
                .customTestTag(contentDescription)
        else
            this
                .semantics {
                    this.contentDescription = contentDescription
                }
    }
}

@Preview
@Composable
fun ShowCustomAlertDialog() {
    val confirmColors = ButtonDefaults.buttonColors(
        backgroundColor = Color.White,
        contentColor = Colors.Text.deleteRed,
    )
    val dismissColors = ButtonDefaults.buttonColors(
        backgroundColor = Color.White,
        contentColor = Colors.Text.deleteRed,
    )
    // openDialog is remembered as true so the preview renders open; both buttons share the same
    // white background and red content colors.
    CustomAlertDialog(
        title = "Permission needed",
        text = "To read or write Data to your device, allow ExampleApp access to your device external storage. Tap Settings > Permission, and turn Storage on",
        confirmButton = "Yes",
        confirmButtonColor = confirmColors,
        dismissButton = "No",
        dismissButtonColor = dismissColors,
        openDialog = remember { mutableStateOf(true) },
        onConfirmClick = {},
        onDismissClick = {}
    )
}
