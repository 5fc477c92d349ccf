package com.nordevio.paymentplugin.paymentWidget.commonCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.getTextFieldColors

/**
 * Custom Text field layout specifically to use in AddItem screen
 * [headerText]: Add heading Text for Text field
 * [contentText]: The text shown in the Text field
 * [onValueChanged]: Once the text changes, this call back receives the text to
 * perform any operation
 */
@Composable
fun AddItemTextFieldLayout(
    headerText: String,
    contentText: String,
    onValueChanged: (text: String) -> Unit,
    onFocusChanged: (FocusState) -> Unit,
    focusRequester: FocusRequester,
) {
    // Keeps the text field state across recompositions
    val textFieldMutable = remember {
        // Created once, so later contentText changes reach this state only through the SideEffect
        // below. The cursor starts at the end of the text.
        mutableStateOf(
            TextFieldValue(
                contentText,
                selection = TextRange(contentText.length)
            )
        )
    }
    // Update the mutable state whenever the content changes
    SideEffect {
        // Comparing only the text leaves the state untouched when the caller echoes back the typed
        // value, so the user's cursor is not reset.
        if (textFieldMutable.value.text != contentText) {
            // copy swaps only the text, keeping the current selection and composition.
            textFieldMutable.value = textFieldMutable.value.copy(text = contentText)
        }
    }
    // onValueChange also fires for cursor or selection moves, so onValueChanged can receive the
    // same text more than once.
    TextField(
        value = textFieldMutable.value,
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 20.dp)
            .onFocusChanged { onFocusChanged(it) }
            .focusRequester(focusRequester)
            .background(Theme.color.background.canvas),
        onValueChange = {
            textFieldMutable.value = it
            onValueChanged(it.text)
        },
        textStyle = Theme.typography.text.t14.regular,
        label = {
            Text(
                text = headerText,
                style = Theme.typography.text.t12.regular
            )
        },
        singleLine = true,
        maxLines = 1,
        colors = getTextFieldColors()
    )
}
