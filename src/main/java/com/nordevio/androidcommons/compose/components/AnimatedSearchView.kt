/*
 * Draws a two-mode search header. In its first mode it shows a bold title with an empty grey
 * rounded bar beneath it, and tapping that bar switches to an inline text field beside the back
 * arrow. The mode lives in one remembered flag that the back arrow, the bar and the field's focus
 * callback all flip, so what a tap does depends on the current mode. The caller owns the text and
 * the hint's visibility: the field only displays contentText and reports edits, clears, focus
 * changes and a back press made in title mode through the callbacks.
 */
package com.nordevio.androidcommons.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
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
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.compose.theme.backgroundWhite
import com.nordevio.androidcommons.compose.theme.black
import com.nordevio.androidcommons.compose.theme.borderGrey
import com.nordevio.androidcommons.compose.theme.grey
import com.nordevio.androidcommons.compose.theme.interTypography
import kotlinx.coroutines.delay

/**
 * headerText is the title shown in title mode. contentText is the field's value, which changes
 * only after the caller passes a new one back in response to onTextChanged. isHintVisible chooses
 * between a search hint drawn over the field and a close icon beside it, and never shows both.
 */
@Composable
fun AnimatedSearchView(
    headerText: String,
    contentText: String,
    isHintVisible: Boolean = false,
    onTextChanged: (String) -> Unit,
    onClearClicked: () -> Unit,
    onFocusChange: (focusState: FocusState) -> Unit,
    onBackPressFirstTime: (Boolean) -> Unit
) {
    // True means title mode, 88 dp tall with the title and bar. False means search mode, 48 dp
    // tall with the field in the arrow row.
    var isVisible by remember { mutableStateOf(true) }
    // Only the focus effect reads this flag, and nothing here sets it to false.
    val showKeyboard = remember { mutableStateOf(true) }
    // Remembered so the same requester is reused across recompositions, which also keeps the
    // LaunchedEffect key constant.
    val requester = remember { FocusRequester() }
    // This can be null when no software keyboard controller is provided, hence the safe calls
    // below.
    val controller = LocalSoftwareKeyboardController.current
    // This is a plain local rather than remembered state, so every recomposition starts it at
    // false. It only affects the focus callback created in the same pass as the click that set it.
    var isBackPress: Boolean = false

    Column(
        modifier = Modifier
            .background(backgroundWhite)
            .fillMaxWidth()
            .height(if (isVisible) 88.dp else 48.dp)
            .padding(start = 20.dp, end = 20.dp)
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Icon(
                painterResource(R.drawable.ic_arrow),
                contentDescription = "back",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .clickable {
                        // In title mode the back press is passed to the caller, always with true.
                        // In search mode it is handled here by returning to title mode.
                        if (isVisible) {
                            onBackPressFirstTime(true)
                        } else {
                            isVisible = !isVisible
                            // Set before the field leaves so its focus callback, which checks this
                            // flag, skips its own mode flip and clear.
                            isBackPress = true
                            // Asks the caller to empty the query when search mode is left through
                            // the arrow.
                            onClearClicked()
                        }
                    }
            )
            if (isVisible) {
                Text(
                    text = headerText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp),
                    color = black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            if (!isVisible) {
                Row(
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .fillMaxWidth()
                        .background(backgroundWhite),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .defaultMinSize(minHeight = 36.dp),
                        backgroundColor = backgroundWhite,
                        border = BorderStroke(0.dp, backgroundWhite),
                        elevation = 0.dp
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween,
                            ) {
                                // Takes 90 percent of the row width and leaves the rest for the
                                // close icon. The hint Text is stacked over the field inside this
                                // Box.
                                Box(modifier = Modifier.fillMaxWidth(0.9f)) {
                                    BasicTextField(
                                        value = contentText,
                                        onValueChange = { onTextChanged(it) },
                                        modifier = Modifier
                                            .focusRequester(requester)
                                            .onFocusChanged {
                                                // Unless the back arrow has set the flag, each focus
                                                // event, whether gained or lost, flips the mode,
                                                // asks the caller to clear the text and forwards the
                                                // new focus state.
                                                if (!isBackPress) {
                                                    isVisible = !isVisible
                                                    onClearClicked()
                                                    onFocusChange(it)
                                                }
                                            }
                                            .padding(start = 8.dp),
                                        textStyle = interTypography.body1,
                                        keyboardOptions = KeyboardOptions.Default.copy(
                                            capitalization = KeyboardCapitalization.Sentences,
                                            imeAction = ImeAction.Search
                                        ),
                                        keyboardActions = KeyboardActions(
                                            onSearch = { controller?.hide() }
                                        ),
                                        maxLines = 1
                                    )
                                    // Drawn on top of the field in the same Box, with 10 dp start
                                    // padding against the field's 8 dp, so the hint begins 2 dp
                                    // further in than the text.
                                    if (isHintVisible) {
                                        Text(
                                            text = stringResource(R.string.android_commons_search),
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(start = 10.dp),
                                            style = interTypography.body2
                                        )
                                    }

                                    // Focus the field and open the keyboard once it is shown
                                    LaunchedEffect(requester) {
                                        // Keyed on the stable requester, the effect runs once each
                                        // time this Box enters composition, that is on every
                                        // switch into search mode, and it is cancelled when the
                                        // field leaves. It stops here without focusing when
                                        // showKeyboard is false.
                                        if (!showKeyboard.value) return@LaunchedEffect
                                        requester.requestFocus()
                                        // The keyboard opens only after focus has been requested
                                        // and 100 ms have passed. If search mode is left within
                                        // that time, the effect is cancelled and the keyboard is
                                        // not shown.
                                        delay(100)
                                        controller?.show()
                                    }

                                }
                                // Shown only while the hint is hidden. Tapping it calls
                                // onClearClicked but stays in search mode.
                                if (!isHintVisible) {
                                    Icon(
                                        painterResource(R.drawable.ic_close),
                                        contentDescription = "close",
                                        modifier = Modifier.clickable {
                                            onClearClicked()
                                        }
                                    )
                                }
                            }
                        }
                    }
                }

            }

        }
        // In title mode a 12 dp gap and the grey bar fill the rest of the 88 dp height.
        if (isVisible) {
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundWhite)
                    .clickable {
                        // Switching to search mode brings the field into composition, which starts
                        // the focus effect above.
                        isVisible = !isVisible
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // An empty card drawn as the grey rounded search bar. It has no content, and the
                // click is handled by the enclosing Row.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .defaultMinSize(minHeight = 36.dp),
                    shape = RoundedCornerShape(12.dp),
                    backgroundColor = grey,
                    border = BorderStroke(0.dp, backgroundWhite),
                    elevation = 0.dp
                ) {
                }
            }
        } else {
            // A zero-height row that stands in for the bar in search mode.
            Row(
                modifier = Modifier.height(0.dp),
            ) {
            }
        }
    }

    // The spacer and divider sit outside the Column, so they are emitted straight into the
    // caller's layout, which decides where they appear relative to the header.
    Spacer(modifier = Modifier.height(12.dp))
    Divider(
        color = borderGrey,
        thickness = 1.dp,
    )
}
