/*
 * Wraps the Material OutlinedTextField as a single-line, full-width field with 12 dp rounded
 * corners, design-system colors and a test tag. It passes the value, change callback, keyboard
 * options, keyboard actions and visual transformation straight through from the caller. The field
 * keeps no text state of its own, so the caller must pass each new string from onValueChange back
 * in as value for typing to appear.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.getOutlinedTextFieldColors

@Composable
fun CommonOutlinedTextField(
    modifier: Modifier = Modifier,
    value: String,
    testTag: String,
    label: String = "",
    isError: Boolean = false,
    style: TextStyle = Theme.typography.text.t14.regular.copy(
        color = Theme.color.text.primary
    ),
    onValueChange: (String) -> Unit,
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions = KeyboardActions.Default,
    transformation: VisualTransformation = VisualTransformation.None
) {
    // remember keeps one FocusRequester across recompositions, so the requester attached to the
    // field below stays the same object.
    val passwordFocusRequester = remember { FocusRequester() }
    // The caller's modifier comes first in the chain, and full width, the test tag and the focus
    // requester are added after it.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .testTag(testTag)
            .focusRequester(passwordFocusRequester),
        textStyle = style,
        label = {
            if (label.isNotEmpty()) {
                // With an empty label the slot still runs but draws nothing. Otherwise the label
                // uses the critical color while isError is true and the primary color when it is
                // false.
                Text(
                    text = label,
                    color = if (isError) {
                        Theme.color.text.critical
                    } else {
                        Theme.color.text.primary
                    },
                    style = Theme.typography.text.t16.regular
                )
            }
        },
        isError = isError,
        visualTransformation = transformation,
        keyboardOptions = options,
        keyboardActions = actions,
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = getOutlinedTextFieldColors()
    )
}
