/*
 * Renders a single-line outlined password input whose text and error state come from the caller,
 * with edits and every IME action passed back through callbacks. Remembered local state tracks
 * whether the password is shown and whether the field has focus. The focus flag, set by
 * onFocusEvent, decides whether the eye toggle appears, and the visibility flag picks its icon,
 * its description and the visual transformation. With autoFocus true, an effect requests focus and
 * then opens the soft keyboard.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.androiddesignsystem.utils.getOutlinedTextFieldColors

import kotlinx.coroutines.delay

/**
 * The field only displays valueText, so the caller must pass each value from onValueChange back
 * in, or typed characters will not stick.
 */
@Composable
fun OutlinedPasswordTextField(
    modifier: Modifier = Modifier,
    labelText: String,
    valueText: String,
    textFieldTestTag: String,
    trailingIconTestTagPrefix: String,
    onValueChange: (String) -> Unit,
    onImeKeyAction: () -> Unit,
    keyboardOptions: KeyboardOptions,
    autoFocus: Boolean,
    isError: Boolean = false
) {
    // Starts false, so text is masked until the toggle is pressed, and it resets to masked if the
    // field leaves and re-enters composition.
    val passwordVisible = remember { mutableStateOf(false) }
    val isFocused = remember { mutableStateOf(false) }
    // Remembered so the same requester stays attached across recompositions and gives the
    // autofocus effect a stable key.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    OutlinedTextField(
        value = valueText,
        onValueChange = { onValueChange(it) },
        modifier = modifier
            .customTestTag(textFieldTestTag)
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusEvent { isFocused.value = it.isFocused },
        label = {
            Text(
                text = labelText,
                style = Theme.typography.text.t16.regular
            )
        },
        trailingIcon = {
            // The visibility toggle is hidden while the field is empty and unfocused
            if(valueText.isNotBlank() || isFocused.value) {
                // Shown text pairs ic_show_password with the show description, and masked text
                // pairs the hide icon with the hide description; a value of only spaces counts as
                // blank in the check above.
                val icon = if (passwordVisible.value) R.drawable.ic_show_password else R.drawable.ic_hide_password
                val description = if (passwordVisible.value)
                    stringResource(R.string.android_design_system_show_password_content_desc)
                else
                    stringResource(R.string.android_design_system_hide_password_content_desc)

                IconButton(
                    onClick = { passwordVisible.value = !passwordVisible.value },
                    modifier = Modifier.customTestTag("${trailingIconTestTagPrefix}_trailing_btn")
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(icon),
                        contentDescription = description,
                        tint = Theme.color.background.accent
                    )
                }
            }
        },
        isError = isError,
        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = keyboardOptions,
        keyboardActions = KeyboardActions(
            onAny = { onImeKeyAction() }
        ),
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = getOutlinedTextFieldColors()
    )

    if (autoFocus) {
        // The key never changes, so this runs once each time the block enters composition, and
        // switching autoFocus from false to true runs it again.
        LaunchedEffect(focusRequester) {
            focusRequester.requestFocus()
            // If no keyboard controller is available, only the focus request takes effect.
            delay(100)
            keyboardController?.show()
        }
    }
}
