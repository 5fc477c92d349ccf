/*
 * Draws a labeled, bordered, single-line text input with an optional trailing icon and an error
 * row beneath it. The field is controlled by the caller: it shows `value` and reports each edit
 * through `onTextChange`, so typed text only appears if the caller passes the new string back in.
 * `errorMessage` drives two things with different rules: any non-null value switches the border to
 * the critical color, but the warning row appears only when the message is also non-blank.
 * Pressing the keyboard's Done action hides the soft keyboard and clears focus. Three previews
 * render the plain, error and trailing-icon states.
 */
package com.nordevio.paymentplugin.compose.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

/** Outlined form text field wrapping [BasicTextField].
 *
 * @param modifier Modifier to be applied to the layout of the text field.
 * @param value Value of the text field to be displayed in the text field.
 * @param label Hint displayed as the text field's label.
 * @param readOnly Controls the readonly state of the [BasicTextField].
 * @param isClickable Controls the clickability of the [BasicTextField] Clicking on the textfield will trigger onClick param.
 * @param keyboardOptions Controls keyboardOptions of the [BasicTextField].
 * @param textStyle Controls textStyle of the [BasicTextField].
 * @param errorMessage Displays the error message when the input does not match the desired format. .
 * @param onTextChange Change the user input in the [BasicTextField].
 * @param color Controls color of the [BasicTextField].
 * @param onClick Handle click events when user touches the [BasicTextField].
 * @param trailingIcon Icon to be displayed after the field value.
 */
@Suppress("LongParameterList")
@Composable
fun OutlinedFormTextField(
    modifier: Modifier = Modifier,
    value: String,
    label: String = "",
    readOnly: Boolean = false,
    isClickable: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    color: Color = Theme.color.text.primary,
    textStyle: TextStyle = Theme.typography.text.t14.regular.copy(color = color),
    errorMessage: String? = null,
    onTextChange: (String) -> Unit,
    onClick: () -> Unit = {},
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // The same interaction source goes to the BasicTextField and to the clickable row in the
    // decoration box, so interactions from both report to one source. `remember` keeps that source
    // across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val status = Theme.color.border
    // Only null counts as valid. An empty or blank message still picks `inputCritical`. For
    // example, `errorMessage = ""` gives a critical border but no message row, because the check
    // further down also requires non-blank text.
    val borderColor = when (errorMessage) {
        null -> status.input
        else -> status.inputCritical
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With the default empty label, both the label and its 4dp gap are skipped, so the
        // bordered box sits at the top of the column.
        if (label.isNotBlank()) {
            Text(
                text = label,
                style = Theme.typography.text.t14.strong.copy(color = Theme.color.text.primary)
            )
            Spacer(modifier = Modifier.height(4.dp))
        }
        // The height is fixed at 40dp. After the 8dp top and bottom padding on the text field,
        // 24dp is left for the single text line.
        Box(
            modifier = Modifier
                .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                .height(40.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The action lambda is keyed on the keyboard controller and focus manager, so it is
            // rebuilt only when either of those composition locals changes.
            val onDoneAction: KeyboardActionScope.() -> Unit = remember(keyboardController, focusManager) {
                {
                    // The controller can be null, so hiding the keyboard is skipped in that case,
                    // but clearing focus below still runs.
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            }
            // Edits go straight to `onTextChange` without filtering. `singleLine` together with
            // `maxLines = 1` keeps the text on one line that fits the fixed-height box.
            BasicTextField(
                value = value,
                onValueChange = onTextChange,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 8.dp, horizontal = 12.dp),
                readOnly = readOnly,
                textStyle = textStyle,
                keyboardOptions = keyboardOptions,
                singleLine = true,
                maxLines = 1,
                keyboardActions = KeyboardActions(onDone = onDoneAction),
                interactionSource = interactionSource,
                decorationBox = { innerTextField ->
                    val rowModifier = Modifier.fillMaxWidth()
                        .then(
                            if (isClickable) Modifier.clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = { onClick() }
                            ) else Modifier
                        )
                    Row(
                        modifier = rowModifier,
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // `innerTextField` is the editable text itself and is invoked once per
                        // decoration pass. `SpaceBetween` places it at the start of the row and
                        // any trailing group at the end.
                        innerTextField()
                        // The 8dp gap is added only when an icon is supplied, so a field without
                        // an icon has no dangling spacing.
                        if (trailingIcon != null) {
                            Spacer(Modifier.width(8.dp))
                            trailingIcon()
                        }
                    }
                }
            )
        }
        // Both conditions must hold, so a null, empty or whitespace-only message shows nothing
        // here, even though non-null values have already changed the border color.
        if (errorMessage != null && errorMessage.isNotBlank()) {
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The warning icon comes from the design system's drawable resources and uses the
                // same critical tint as the message text next to it.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_generic_warning),
                    contentDescription = "error",
                    tint = Theme.color.text.critical
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = errorMessage,
                    style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.critical)
                )
            }
        }
    }
}

/**
 * Previews the default state: a label, a normal border and no icon or error row.
 */
@Preview
@Composable
private fun OutlinedFormTextFieldPreview() {
    OutlinedFormTextField(
        value = "Some text in text field",
        label = "Label",
        onTextChange = {}
    )
}

/**
 * Previews the error state. A non-blank `errorMessage` shows both the critical border and the
 * icon-plus-text row beneath the field.
 */
@Preview
@Composable
private fun OutlinedFormTextFieldWithErrorPreview() {
    OutlinedFormTextField(
        value = "Some text in text field",
        label = "Label",
        errorMessage = "Invalid input",
        onTextChange = {}
    )
}

/**
 * Previews the trailing-icon slot. The arrow sits at the end of the row after the 8dp spacer, and
 * the field stays non-clickable because `isClickable` is left at false.
 */
@Preview
@Composable
private fun OutlinedFormTextFieldWithTrailingIconPreview() {
    OutlinedFormTextField(
        value = "Some text in text field",
        label = "Label",
        onTextChange = {},
        trailingIcon = {
            Icon(
                Icons.Default.KeyboardArrowDown,
                contentDescription = "Dropdown arrow",
                tint = Theme.color.icon.primary
            )
        }
    )
}
