/*
 * A search input that keeps its own TextFieldValue state, copied from the caller's searchText and
 * reported back through onSearchValue after each edit. When searchText changes from outside,
 * getValidChar first removes unpaired surrogate characters. The selection then either covers all
 * of the text or sits at its end. Focus and the soft keyboard follow autoFocus when the field
 * first appears and shouldRequestFocus whenever it changes. The placeholder or the clear button is
 * picked from the caller's searchText, not from the local state.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import io.sentry.android.core.SentryLogcatAdapter

/**
 * maxLength only trims what the user types or pastes. Text pushed in through searchText is
 * filtered for surrogates but never cut to maxLength.
 */
@Composable
fun CommonSearchTextField(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Theme.color.background.neutralSecondary,
    searchText: String,
    testTag: String = "search",
    placeholder: String = stringResource(R.string.android_design_system_search),
    maxLines: Int = 1,
    maxLength: Int = 30,
    singleLine: Boolean = true,
    autoFocus: Boolean = false,
    selectAllAfterFilter: Boolean = false,
    shouldRequestFocus: Boolean? = null,
    onSearchValue: (String) -> Unit,
    onTrailingIconClick: () -> Unit,
    onSearch: () -> Unit = { },
) {
    // The Search IME action shows a search key on the keyboard. Pressing it runs
    // KeyboardActions.onSearch below, which hides the keyboard and then calls onSearch.
    val keyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Search,
    )
    // Remembered so the same requester stays attached to the field through the focusRequester
    // modifier across recompositions.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Only the first searchText seeds this state. Later changes to the parameter do not reset it,
    // so the sync block below has to copy them in.
    val searchTextValue = remember { mutableStateOf(TextFieldValue(searchText)) }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (autoFocus) {
            // Keyed on Unit, so it runs once each time this branch enters composition, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
                keyboardController?.show()
            }
        }

        // Runs again only when shouldRequestFocus changes to a different value. Passing the same
        // value twice does nothing, and null leaves focus and keyboard as they are.
        LaunchedEffect(shouldRequestFocus) {
            val shouldFocus = shouldRequestFocus ?: return@LaunchedEffect
            if (shouldFocus) {
                keyboardController?.show()
                focusRequester.requestFocus()
            } else {
                focusManager.clearFocus()
                keyboardController?.hide()
            }
        }

        // Sync the field when the caller changes the search text from outside.
        if (searchText != searchTextValue.value.text) {
            // A surrogate without its partner is dropped. If searchText ends in a lone high
            // surrogate after "ab", the field shows "ab".
            val validSearchText = getValidChar(searchText)
            searchTextValue.value =
                if (selectAllAfterFilter && validSearchText.isNotEmpty()) {
                    // With selectAllAfterFilter, text "cat" becomes TextRange(0, 3), so the next
                    // keystroke replaces it. Empty text falls through to a cursor at position 0.
                    TextFieldValue(validSearchText, TextRange(0, validSearchText.length))
                } else {
                    TextFieldValue(validSearchText, TextRange(validSearchText.length))
                }
        }

        // Selection handles and highlight use the accent colour, with the highlight at 20% alpha.
        // The override applies only inside this field.
        CompositionLocalProvider(
            LocalTextSelectionColors provides TextSelectionColors(
                handleColor = Theme.color.text.accent,
                backgroundColor = Theme.color.text.accent.copy(alpha = 0.2f),
            ),
        ) {
            BasicTextField(
                value = searchTextValue.value,
                onValueChange = { newSearchValue ->
                    var searchValue = newSearchValue
                    if (newSearchValue.text.length > maxLength) {
                        // With maxLength 30, a 35-character paste keeps the first 30 characters.
                        // The rest of the new value, including its selection, is kept from the
                        // edit.
                        searchValue = searchValue.copy(text = newSearchValue.text.substring(0, maxLength))
                    }
                    searchTextValue.value = searchValue
                    onSearchValue(searchValue.text)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .focusRequester(focusRequester)
                    .customTestTag(testTag),
                textStyle = Theme.typography.text.t16.regular
                    .copy(color = Theme.color.text.primary),
                keyboardOptions = keyboardOptions,
                keyboardActions = KeyboardActions(
                    onSearch = {
                        keyboardController?.hide()
                        onSearch()
                    },
                ),
                singleLine = singleLine,
                maxLines = maxLines,
                cursorBrush = SolidColor(Theme.color.text.accent),
                decorationBox = { innerTextField ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Checks the caller's searchText, not searchTextValue. The clear button
                        // only appears once the caller passes the edited text back in.
                        if (searchText.isEmpty()) {
                            Text(
                                text = placeholder,
                                modifier = Modifier.padding(start = 3.dp),
                                color = Theme.color.text.secondary,
                                maxLines = 1,
                                style = Theme.typography.text.t16.regular,
                            )
                        } else {
                            // The weighted spacer takes up the free width, so the clear button
                            // sits at the far end of the row.
                            Spacer(Modifier.weight(1f))
                            // Clearing resets the local value to empty, reports "" through
                            // onSearchValue, then calls onTrailingIconClick. Both callbacks
                            // therefore run after the field is already empty.
                            IconButton(
                                onClick = {
                                    searchTextValue.value = TextFieldValue("")
                                    onSearchValue(searchTextValue.value.text)
                                    onTrailingIconClick()
                                },
                                modifier = Modifier
                                    .size(20.dp)
                                    .customTestTag("cancel"),
                                content = { Image(painterResource(R.drawable.android_design_system_cross_light), stringResource(R.string.android_design_common_clear_search_icon)) },
                            )
                        }
                    }
                    Row(
                        modifier = Modifier.padding(end = 24.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        content = {
                            innerTextField()
                        },
                    )
                },
            )
        }
    }
}

/**
 * Non-empty searchText, so the preview shows the clear button instead of the placeholder.
 */
@Preview
@Composable
private fun CommonSearchEditTextPreview() {
    CommonSearchTextField(
        searchText = "bah",
        placeholder = "Placeholder",
        maxLines = 1,
        onSearchValue = {
        },
        onTrailingIconClick = {},
        onSearch = {},
    )
}

/**
 * Folds over the UTF-16 chars with a pair of strings: the first collects chars to keep, the second
 * collects dropped ones. A surrogate is kept only when the char next to it completes a high-low
 * pair, so "a" plus a lone low surrogate keeps just "a".
 */
private fun getValidChar(searchText: String): String {
    val (validChar, invalidChar) = searchText.foldIndexed("" to "") { index, acc, char ->
        val isPaired = (char.isHighSurrogate() && searchText.getOrNull(index + 1)?.isLowSurrogate() == true) ||
            (char.isLowSurrogate() && searchText.getOrNull(index - 1)?.isHighSurrogate() == true)
        if (!char.isSurrogate() || isPaired) {
            acc.copy(first = acc.first + char)
        } else {
            acc.copy(second = acc.second + char)
        }
    }

    // The log goes through Sentry's logcat adapter, and only when at least one char was dropped.
    if (invalidChar.isNotEmpty()) {
        SentryLogcatAdapter.e("CommonSearchTextField", "Invalid characters found in search text: $invalidChar")
    }

    // Only the kept chars are returned. The dropped ones are used for nothing beyond the log
    // message.
    return validChar
}
