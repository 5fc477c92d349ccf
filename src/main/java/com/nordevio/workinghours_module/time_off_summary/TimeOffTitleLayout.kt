/*
 * Shows a time-off title editor: an icon beside a single-line text field, both centred vertically
 * in a padded row. The field keeps its own TextFieldValue, which is rebuilt whenever the caller
 * passes a new contentText, and each edit is sent back as plain text. Focus events resize the
 * label and are passed to the caller. On first composition, if showKeyboard is true, an effect
 * focuses the field, opens the keyboard and then reports false through showKeyboardCallback.
 */
package com.nordevio.workinghours_module.time_off_summary

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.workinghours_module.R

@Composable
fun TimeOffTitleLayout(
    contentText: String,
    onTextChanged: (String) -> Unit,
    onFocusChange: (FocusState) -> Unit,
    showKeyboard: Boolean = true,
    showKeyboardCallback: (Boolean) -> Unit,
) {
    // Label style is held in state so the focus handler can swap it; it starts at the smaller t12
    // size.
    val labelTextStyle = remember {
        mutableStateOf(Theme.typography.text.t12.regular)
    }
    val textFieldFocusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on contentText, so a new title from the caller replaces any local text and selection,
    // and the cursor goes back to the end of the text.
    var contentTextFiledValue = remember(contentText) {
        mutableStateOf(
            TextFieldValue(
                // The "No Title" placeholder is shown as an empty field
                if (contentText == "No Title") "" else contentText,
                TextRange(contentText.length)
            )
        )
    }
    // Not keyed, so only the first showKeyboard value counts; later changes to the parameter are
    // ignored.
    var showKeyboardState by remember {
        mutableStateOf(showKeyboard)
    }
    Row(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_time_off),
            contentDescription = "calendar_date",
            modifier = Modifier
                .align(Alignment.CenterVertically),
            tint = Theme.color.icon.primary
        )
        // The whole value, including selection, is kept locally, but only its text goes to
        // onTextChanged.
        TextField(
            value = contentTextFiledValue.value,
            onValueChange = {
                contentTextFiledValue.value = it
                onTextChanged(it.text)
            },
            modifier = Modifier
                .customTestTag("title")
                .focusRequester(textFieldFocusRequester)
                .onFocusEvent {
                    // Checks the contentText parameter, not the field's current text: when it is
                    // unfocused and contentText is empty, the label uses t14; when focused or a
                    // title is present, it uses t12.
                    val style = if (!it.isFocused && contentText.isNullOrEmpty()) {
                        Theme.typography.text.t14
                    } else Theme.typography.text.t12
                    labelTextStyle.value = style.regular
                    onFocusChange(it)
                }
                .align(Alignment.CenterVertically),
            textStyle = Theme.typography.text.t15.regular,
            label = {
                Text(
                    text = stringResource(R.string.working_hours_time_off_title),
                    style = labelTextStyle.value
                )
            },
            maxLines = 1,
            colors = TextFieldDefaults.textFieldColors(
                textColor = Theme.color.text.primary,
                backgroundColor = Theme.color.background.canvas,
                cursorColor = Theme.color.text.primary,
                focusedIndicatorColor = Theme.color.background.canvas,
                unfocusedIndicatorColor = Theme.color.background.canvas,
                focusedLabelColor = Theme.color.text.primary,
                unfocusedLabelColor = Theme.color.text.secondary,
            )
        )

        // Setting the flag to false inside the effect removes it from composition, so focus and
        // keyboard are requested once, not on every recomposition.
        if (showKeyboardState) {
            LaunchedEffect(showKeyboardState) {
                // Focus is requested first so the keyboard opens for this field.
                textFieldFocusRequester.requestFocus()
                keyboardController?.show()
                showKeyboardState = false
                showKeyboardCallback(false)
            }
        }
    }
}
