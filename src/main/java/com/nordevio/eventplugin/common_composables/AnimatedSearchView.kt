/*
 * Renders a screen header that switches between two modes: a title with a tappable search bar
 * beneath it, or an inline text field in place of the title. The only mode switch is the local
 * isInputVisible flag in AnimatedSearchView. Tapping the placeholder sets the flag, which composes
 * SearchInput, and SearchInput then focuses itself. Typed text goes to the caller through
 * onTextChanged. The back arrow first closes the field and only navigates when the field is
 * already closed.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.common_composables.theme.BackgroundWhite
import com.nordevio.eventplugin.common_composables.theme.Grey
import com.nordevio.eventplugin.common_composables.theme.Grey600
import com.nordevio.eventplugin.common_composables.theme.headerTextStyle
import com.nordevio.eventplugin.common_composables.theme.interTypography
import kotlinx.coroutines.delay

/**  The search component */
@Composable
fun AnimatedSearchView(
    headerText: String,
    onTextChanged: (String) -> Unit,
    onClearClicked: () -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts false, so the first frame always shows the title and placeholder. It is plain
    // remember state owned here and is changed only by the back button and the placeholder click.
    var isInputVisible by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .background(BackgroundWhite)
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Back is two-stage. With the field open, one tap hides it and calls onClearClicked so
            // the caller can drop its query, but onBackPress is not called. A second tap, with the
            // field closed, calls onBackPress.
            IconButton(
                onClick = {
                    if (isInputVisible) {
                        isInputVisible = false
                        onClearClicked()
                    } else {
                        onBackPress()
                    }
                },
                modifier = Modifier
                    .testTag("back_btn")
                    .size(20.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_back),
                    contentDescription = stringResource(R.string.event_widget_back_button)
                )
            }

            // SearchInput is a RowScope extension so it can take weight(1f), the same share of the
            // row that the title uses in the other branch.
            if (isInputVisible) {
                SearchInput(
                    onClearClicked = onClearClicked,
                    onTextChanged = onTextChanged
                )
            } else {
                Text(
                    text = headerText,
                    modifier = Modifier.weight(1f),
                    style = headerTextStyle
                )
            }
        }

        // The placeholder exists only while the field is hidden, so opening search removes the
        // second row and its 20dp spacing.
        if (!isInputVisible) {
            SearchBarPlaceholder(onClick = { isInputVisible = true })
        }
    }
}

/** Text field with a clear button; requests focus when it first appears. */
@Composable
private fun RowScope.SearchInput(
    onClearClicked: () -> Unit,
    onTextChanged: (String) -> Unit
) {
    // The typed text lives inside SearchInput, so it is discarded whenever the field leaves
    // composition. Reopening search always starts from an empty string.
    var input by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    BasicTextField(
        value = input,
        onValueChange = {
            onTextChanged(it)
            input = it
        },
        modifier = Modifier
            .weight(1f)
            .focusRequester(focusRequester),
        textStyle = interTypography.body1,
        keyboardOptions = KeyboardOptions.Default.copy(
            capitalization = KeyboardCapitalization.Sentences,
            imeAction = ImeAction.Search
        ),
        keyboardActions = KeyboardActions(onSearch = { keyboardController?.hide() }),
        maxLines = 1,
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.TopStart) {
                // The hint sits in the same TopStart box as the real text and disappears as soon
                // as input holds even one character.
                if (input.isEmpty()) {
                    Text(
                        text = stringResource(R.string.event_widget_common_search_text),
                        style = interTypography.body2,
                    )
                }
                innerTextField()
            }
        }
    )

    // The close icon empties the field and calls onClearClicked, but it leaves the field open and
    // does not call onTextChanged. A caller that filters on text must therefore also reset its
    // query in onClearClicked.
    Icon(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = stringResource(R.string.event_widget_close_button),
        modifier = Modifier
            .testTag("close_btn")
            .clickable {
                onClearClicked()
                input = ""
            }
    )

    // The key is a remembered FocusRequester, so this runs once each time SearchInput enters
    // composition. It runs after the first composition, when the focusRequester modifier is
    // already attached to the text field, so the keyboard can open without a second tap.
    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
        delay(100)
    }
}

/** Collapsed search bar; clicking it opens the search input. */
@Composable
private fun SearchBarPlaceholder(onClick: () -> Unit) {
    // The whole row is the click target, padding included, because clickable comes before padding
    // in the modifier chain.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Grey, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Uses the same string-resource hint as the text field, so both modes read the same.
        Icon(
            painter = painterResource(R.drawable.ic_search_grey_400),
            contentDescription = stringResource(R.string.event_widget_search_button),
            modifier = Modifier.testTag("search_btn"),
            tint = Grey600
        )
        Text(
            text = stringResource(R.string.event_widget_common_search_text),
            modifier = Modifier.fillMaxWidth(),
            style = interTypography.body2,
        )
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun AnimatedSearchViewPreview() {
    // Because the flag starts false, the preview shows only the collapsed mode: the title, the
    // back arrow and the placeholder.
    AnimatedSearchView(
        headerText = "Search View",
        onTextChanged = {},
        onClearClicked = {},
        onBackPress = {}
    )
}
