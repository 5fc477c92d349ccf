/*
 * Shows a scrollable list of event labels as radio-style rows and keeps track of which one is
 * selected. A custom label gets a row with an editable text field, and every other label gets a
 * plain text row. Selection lives in local Compose state. Preset rows report through
 * onLabelSelected. The custom row reports only its text, through onCustomLabelChanged, and that
 * text is capped at MAX_LABEL_LENGTH characters.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.CommonTestTags
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import kotlinx.coroutines.delay

@Composable
fun LabelRadioGroup(
    labels: List<EventLabel>,
    selectedLabel: EventLabel,
    onLabelSelected: (EventLabel) -> Unit,
    onCustomLabelChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember has no key, so selectedLabel is read only on first composition. If the caller later
    // passes a different selectedLabel, the highlighted row stays the same until the user taps
    // another one.
    var currentSelection by remember {
        mutableStateOf(selectedLabel)
    }
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
    ) {
        // Each label picks its row type by checking whether it is EventLabel.Custom. A custom row
        // counts as selected whenever the current selection is any Custom instance, because the
        // check uses the type rather than equality. Plain rows compare with ==.
        items(labels) { label ->
            if (label is EventLabel.Custom)
                // Selecting the custom row changes only the local selection and never calls
                // onLabelSelected. The caller hears about the custom choice only when its text
                // changes.
                CustomLabel(
                    modifier = Modifier.customTestTag(CommonTestTags.normalizeToTestTag(label.textValue)),
                    initialLabelText = label.asString(),
                    selected = currentSelection is EventLabel.Custom,
                    onCustomLabelChanged = onCustomLabelChanged,
                    onSelected = {
                        currentSelection = label
                    },
                )
            else
                SelectableLabel(
                    modifier = Modifier.customTestTag(CommonTestTags.normalizeToTestTag(label.textValue)),
                    text = label.asString(),
                    selected = currentSelection == label,
                    onClick = {
                        currentSelection = label
                        onLabelSelected(label)
                    },
                )
        }
    }
}

@Composable
private fun CustomLabel(
    initialLabelText: String,
    selected: Boolean,
    onCustomLabelChanged: (String) -> Unit,
    onSelected: () -> Unit,
    modifier: Modifier,
) {
    // The requester is attached to the Row's modifier chain. Row clicks, radio clicks and the
    // initial effect all route focus through it.
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    // The value starts at 12.sp and is recalculated on every focus event of the text field.
    var labelSize by remember { mutableStateOf(12.sp) }
    // The cursor starts after the existing text. For example, "Party" gives TextRange(5), so
    // typing appends to the end.
    var textFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = initialLabelText,
                selection = TextRange(initialLabelText.length),
            ),
        )
    }

    // focus the field and bring up the keyboard when a custom label text already exists
    LaunchedEffect(focusRequester) {
        // The auto-focus runs only when there is already custom text, so an empty custom row stays
        // quiet until the user taps it. The key is a remembered, stable object, so the effect runs
        // once each time the row enters composition.
        if (initialLabelText.isNotEmpty()) {
            focusRequester.requestFocus()
            // short pause before showing the keyboard
            delay(100)
            // The keyboard controller can be null, and then the safe call skips showing it.
            keyboard?.show()
        }
    }

    // The source is remembered so the ripple's press state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(start = 4.dp, end = 12.dp)
                .clip(RoundedCornerShape(12.dp))
                .focusRequester(focusRequester)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(color = Theme.color.pressState.primary),
                    onClick = {
                        focusRequester.requestFocus()
                        keyboard?.show()
                        onSelected()
                    },
                ).padding(
                    start = 4.dp,
                    top = 4.dp,
                    end = 12.dp,
                    bottom = 4.dp,
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // If an edit would make the text longer than MAX_LABEL_LENGTH, the whole edit is dropped,
        // not trimmed. The field keeps its old value and the callback is not called. For example,
        // a paste that brings the text to 16 characters is ignored entirely.
        TextField(
            value = textFieldValue,
            onValueChange = {
                if (it.text.length <= MAX_LABEL_LENGTH) {
                    textFieldValue = it
                    onCustomLabelChanged(it.text)
                }
            },
            modifier =
                Modifier
                    .onFocusEvent {
                        // With the field unfocused and empty, the label is 14.sp. Once the field
                        // is focused or has text, it shrinks to 12.sp.
                        labelSize = if (it.isFocused || textFieldValue.text.isNotEmpty()) 12.sp else 14.sp

                        // Focusing the text field directly, for example by tapping into it, also
                        // selects the custom row.
                        if (it.hasFocus) onSelected()
                    },
            label = {
                Text(
                    text = stringResource(R.string.event_widget_custom_label),
                    color = Theme.color.text.primary,
                    fontSize = labelSize,
                    textAlign = TextAlign.Start,
                    style = Theme.typography.text.t12.regular,
                )
            },
            keyboardOptions =
                KeyboardOptions(
                    imeAction = ImeAction.Done,
                ),
            keyboardActions =
                KeyboardActions(
                    onDone = {
                        keyboard?.hide()
                    },
                ),
            maxLines = 1,
            colors =
                TextFieldDefaults.outlinedTextFieldColors(
                    focusedLabelColor = Theme.color.text.link,
                    unfocusedLabelColor = Theme.color.text.primary,
                    focusedBorderColor = Theme.color.background.canvas,
                    unfocusedBorderColor = Theme.color.background.canvas,
                    cursorColor = Theme.color.text.primary,
                ),
        )
        // Tapping the radio button takes the same path as tapping the row: focus, keyboard, then
        // select.
        CustomRadioButton(selected = selected) {
            focusRequester.requestFocus()
            keyboard?.show()
            onSelected()
        }
    }
}

/**
 * A plain row where the whole row and its radio button share one onClick. That click updates the
 * selection and notifies the caller.
 */
@Composable
private fun SelectableLabel(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The outer padding sits outside the clipped, clickable area, and the inner padding sits
    // inside it. This keeps the ripple inset from the list edges.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = Theme.color.pressState.primary),
                    onClick = onClick,
                ).padding(
                    start = 12.dp,
                    top = 15.dp,
                    end = 12.dp,
                    bottom = 12.dp,
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            color = Theme.color.text.primary,
            style = Theme.typography.text.t14.regular,
        )
        CustomRadioButton(
            selected = selected,
            onClick = onClick,
        )
    }
}

/**
 * This is the maximum number of characters accepted in the custom label field.
 */
private const val MAX_LABEL_LENGTH = 15
