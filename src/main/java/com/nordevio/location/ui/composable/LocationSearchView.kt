/*
 * Draws a location search bar with a back button, a single-line text field with a hint laid over
 * it, and a clear button. The field keeps its own TextFieldValue so that the cursor position is
 * preserved, and it passes each edit's text to onTextChanged. The caller's inputText decides
 * whether the hint and the clear button appear. On first composition the field takes focus and the
 * soft keyboard is requested. Clearing empties the local value first and then calls onClearText.
 */
package com.nordevio.location.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme

import kotlinx.coroutines.delay

@Composable
internal fun LocationSearchView(
    hintText: String,
    inputText: String,
    onTextChanged: (String) -> Unit,
    onClearText: () -> Unit,
    onBackPress: () -> Unit,
) {
    // Guards the focus request in the LaunchedEffect below. It starts as true and nothing here
    // sets it to false, so the field always takes focus on first display.
    val isKeyboardOpen = remember { mutableStateOf(true) }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Because remember has no key, this value is seeded from inputText only once, and later
    // changes to inputText do not reach it. The cursor starts at the end of the text, so an
    // inputText of "Oslo" gives a selection at index 4.
    val textfieldValueState =
        remember {
            mutableStateOf(
                TextFieldValue(
                    text = inputText,
                    selection = TextRange(inputText.length),
                ),
            )
        }

    // The row has 14 dp of space above it and 8 dp below it.
    Spacer(modifier = Modifier.height(14.dp))
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(54.dp)
                .padding(start = 20.dp, end = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Back is a 20 dp square button, and its icon is inset by 8 dp. Clicking it only calls
        // onBackPress.
        IconButton(
            modifier =
                Modifier
                    .width(20.dp)
                    .height(20.dp),
            onClick = {
                onBackPress()
            },
            content = {
                Icon(
                    painter = rememberVectorPainter(AppIcons.Back),
                    contentDescription = "Localized description",
                    modifier =
                        Modifier
                            .padding(start = 8.dp),
                )
            },
        )
        Row(
            modifier =
                Modifier
                    .padding(start = 16.dp)
                    .fillMaxWidth()
                    .background(
                        color = Theme.color.background.canvas,
                    ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This Box takes 90% of the inner row's width, which leaves the rest for the clear
            // button. Its TopStart alignment stacks the hint text over the field.
            Box(
                modifier = Modifier.fillMaxWidth(0.9f),
                contentAlignment = Alignment.TopStart,
            ) {
                // The full value, including the selection, is stored locally before only the text
                // is forwarded. The Search IME action just hides the keyboard and does not call
                // any callback.
                BasicTextField(
                    value = textfieldValueState.value,
                    onValueChange = {
                        textfieldValueState.value = it
                        onTextChanged(it.text)
                    },
                    modifier =
                        Modifier
                            .padding(end = 8.dp)
                            .focusRequester(focusRequester)
                            .onFocusChanged { },
                    textStyle =
                        Theme.typography.text.t16.regular
                            .copy(color = Theme.color.text.primary),
                    keyboardOptions =
                        KeyboardOptions.Default.copy(
                            capitalization = KeyboardCapitalization.Sentences,
                            imeAction = ImeAction.Search,
                        ),
                    keyboardActions =
                        KeyboardActions(
                            onSearch = {
                                keyboardController?.hide()
                            },
                        ),
                    singleLine = true,
                    maxLines = 1,
                )
                // The hint follows the caller's inputText rather than the local field value. It
                // shows only while the caller reports an empty query.
                if (inputText.isEmpty()) {
                    Text(
                        text = hintText,
                        modifier = Modifier.fillMaxWidth(),
                        style = Theme.typography.text.t16.regular.copy(color = Theme.color.text.secondary),
                    )
                }
                // Focus the field and bring up the keyboard when first shown
                LaunchedEffect(focusRequester) {
                    // The key is a remembered FocusRequester that never changes, so this effect
                    // runs once each time the view enters composition. The keyboard is shown 100
                    // ms after focus is requested, and a null controller skips that step.
                    if (isKeyboardOpen.value) {
                        focusRequester.requestFocus()
                        delay(100)
                        keyboardController?.show()
                    }
                }
            }

            // The clear button exists only while the caller's inputText is non-empty.
            if (inputText.isNotEmpty()) {
                // Clicking resets the local value to empty text with the cursor at 0 before
                // onClearText runs. This reset is needed because the local state does not follow
                // later changes to inputText.
                IconButton(
                    modifier =
                        Modifier
                            .width(20.dp)
                            .height(20.dp),
                    onClick = {
                        textfieldValueState.value =
                            TextFieldValue(
                                text = "",
                                selection = TextRange(0),
                            )
                        onClearText()
                    },
                    content = {
                        Icon(
                            painter = rememberVectorPainter(AppIcons.Clear),
                            contentDescription = "Localized description",
                            modifier =
                                Modifier
                                    .padding(start = 8.dp),
                        )
                    },
                )
            }
        }
    }
    // Bottom spacing that closes off the search bar.
    Spacer(modifier = Modifier.height(8.dp))
}
