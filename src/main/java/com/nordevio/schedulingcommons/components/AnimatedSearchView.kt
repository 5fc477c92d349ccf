/*
 * Draws a search bar with two modes: a header mode showing a title, an optional Done action and a
 * grey search box, and a search mode that replaces the title with a single-line text field. A
 * remembered isExpanded flag picks the mode, with true meaning header mode. The grey box click,
 * the back arrow and a focus loss of the field can each flip it. Typed text is not held here: the
 * field shows contentText and reports edits through onTextChanged, so the caller must pass the new
 * value back in. Entering search mode focuses the field and opens the keyboard after a short
 * delay.
 */
package com.nordevio.schedulingcommons.components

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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.Black
import com.nordevio.schedulingcommons.components.theme.Blue500
import com.nordevio.schedulingcommons.components.theme.Grey
import com.nordevio.schedulingcommons.components.theme.inter
import com.nordevio.schedulingcommons.components.theme.interTypography
import com.nordevio.schedulingcommons.components.theme.PrimaryGrey
import kotlinx.coroutines.delay

/**
 * The caller owns the text, hint visibility, Done visibility and Done colour. This composable
 * reports back presses, clears, focus changes and mode switches through the callbacks. showHint,
 * showDone and isActive default to false.
 */
@Composable
fun AnimatedSearchView(
    headerText: String,
    contentText: String,
    showHint: Boolean = false,
    onTextChanged: (String) -> Unit,
    onClearClicked: () -> Unit,
    onFocusChange: (FocusState) -> Unit,
    onBackPressFirstTime: (Boolean) -> Unit,
    showDone: Boolean = false,
    onDoneClicked: () -> Unit,
    isActive: Boolean = false,
    isInputFieldClear: () -> Unit,
    getIsVisibleValue: (Boolean) -> Unit
) {

    // Starts true, so the first frame shows header mode. remember keeps the mode across
    // recompositions but not after the composable leaves composition.
    val isExpanded = remember { mutableStateOf(true) }

    // Only read by the LaunchedEffect below, and nothing in this function sets it to false, so
    // entering search mode always requests focus and the keyboard.
    val showKeyboard = remember {
        mutableStateOf(true)
    }

    // Set once the back arrow collapses the search field, so the focus change it causes is ignored
    var backState = false
    // Remembered so that the same requester is attached to the text field and used by the
    // LaunchedEffect, where it is also the effect's key.
    val focusRequester = remember {
        FocusRequester()
    }

    // May be null when no software keyboard controller is available, which is why every use goes
    // through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The height wraps the content of the current mode: the header and box, or only the text
    // field row.
    Column(
        modifier = Modifier
            .background(BackgroundWhite)
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The press does different things per mode: in header mode it is handed to the caller,
            // and in search mode it returns to header mode itself.
            Icon(
                painter = painterResource(id = R.drawable.ic_back_arrow_black),
                contentDescription = "back",
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
                    .clickable {
                        // Header mode: passes true to the caller and changes no local state.
                        if (isExpanded.value) onBackPressFirstTime(true)
                        else {
                            // Search mode: flips to header mode first, then runs the callbacks in
                            // order. Example: isExpanded goes from false to true,
                            // getIsVisibleValue receives true, then isInputFieldClear and
                            // onClearClicked each run once.
                            isExpanded.value = !isExpanded.value
                            backState = true
                            getIsVisibleValue(isExpanded.value)
                            isInputFieldClear()
                            onClearClicked()
                        }
                    }
            )

            // Header row: the title takes all width left after the arrow and the optional Done
            // text, through weight(1f) with a zero base width.
            if (isExpanded.value) {
                //Header Text
                Text(
                    text = headerText,
                    color = Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = inter,
                    modifier = Modifier
                        .weight(1f)
                        .width(0.dp)
                        .wrapContentHeight()
                        .padding(start = 24.dp)
                )

                // Done stays clickable whatever isActive is; isActive only switches its colour
                // between Blue500 and PrimaryGrey.
                if (showDone) {
                    // Keyed on onDoneClicked, so the clickable modifier gets the same lambda
                    // instance until the caller passes a different callback.
                    val onDone = remember(onDoneClicked) { { onDoneClicked() } }
                    Text(
                        text = stringResource(R.string.scheduling_commons_common_done_text),
                        color = if (isActive)
                            Blue500
                        else
                            PrimaryGrey,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = inter,
                        modifier = Modifier
                            .clickable(onClick = onDone)
                            .wrapContentHeight()
                            .wrapContentWidth()
                    )
                }
            }

            // Search-mode row, shown exactly when the title is not, so only one of the two fills
            // the space after the arrow.
            if (!isExpanded.value) {
                Row(
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .fillMaxWidth()
                        .background(BackgroundWhite),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    //Edit Text
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .defaultMinSize(minHeight = 36.dp),
                        backgroundColor = BackgroundWhite,
                        border = BorderStroke(0.dp, BackgroundWhite),
                        elevation = 0.dp,
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween,
                            ) {
                                // Takes 90% of the row width so that SpaceBetween leaves room at
                                // the end for the close icon. The hint text overlays the field
                                // from the same top-start corner.
                                Box(
                                    modifier = Modifier.fillMaxWidth(0.9f),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // Records whether the field was focused at the previous focus
                                    // event, so that only a change from true to false counts as
                                    // losing focus. It lives inside the search-mode branch, so it
                                    // starts false again each time search mode is entered.
                                    val hadFocus = remember { mutableStateOf(false) }
                                    // Forwards every edit unchanged. The displayed text only
                                    // changes when the caller passes a new contentText.
                                    val onValueChange =
                                        remember(onTextChanged) { { searchValue: String -> onTextChanged(searchValue) } }
                                    // The Search key only hides the keyboard: no callback runs and
                                    // the mode stays the same.
                                    val actions = KeyboardActions(
                                        onSearch = remember(keyboardController) {
                                            { keyboardController?.hide() }
                                        }
                                    )
                                    // Single-line input with sentence capitalisation, whose IME
                                    // action is Search to match the onSearch handler above.
                                    BasicTextField(
                                        value = contentText,
                                        onValueChange = onValueChange,
                                        modifier = Modifier
                                            .focusRequester(focusRequester = focusRequester)
                                            .onFocusChanged {
                                                // A focus loss not suppressed by backState flips
                                                // isExpanded and clears the text; every such event
                                                // forwards the focus state. Unfocusing the field
                                                // returns to header mode.
                                                if (!backState) {
                                                    // An unfocused event while hadFocus is false, such
                                                    // as one before focus is first gained, changes
                                                    // nothing. Example: the events unfocused, focused,
                                                    // unfocused flip the mode once, on the third.
                                                    if (hadFocus.value && !it.isFocused) {
                                                        isExpanded.value = !isExpanded.value
                                                        onClearClicked()
                                                    }
                                                    // Updated after the check, so the comparison above
                                                    // always sees the state from the previous event.
                                                    hadFocus.value = it.isFocused
                                                    onFocusChange(it)
                                                }
                                            }
                                            .padding(
                                                start = 8.dp,
                                                top = 0.dp,
                                                end = 0.dp,
                                                bottom = 0.dp
                                            ),
                                        keyboardOptions = KeyboardOptions.Default.copy(
                                            capitalization = KeyboardCapitalization.Sentences,
                                            imeAction = ImeAction.Search,
                                        ),
                                        keyboardActions = actions,
                                        maxLines = 1,
                                        textStyle = interTypography.body1
                                    )
                                    // The hint is drawn over the field whatever contentText holds,
                                    // so the caller decides when it shows. Its 10dp start inset is
                                    // close to the field's 8dp, so it sits where typed text
                                    // begins.
                                    if (showHint) {
                                        Text(
                                            text = stringResource(R.string.scheduling_commons_common_search_text),
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(
                                                    start = 10.dp,
                                                    top = 0.dp,
                                                    end = 0.dp,
                                                    bottom = 0.dp
                                                ),
                                            style = interTypography.body2
                                        )
                                    }
                                    // Runs once each time this branch enters composition, since
                                    // the requester key does not change while it stays composed.
                                    // Focus is requested first, and the keyboard is shown 100 ms
                                    // later for the focused field.
                                    LaunchedEffect(key1 = focusRequester) {
                                        when (showKeyboard.value) {
                                            true -> {
                                                focusRequester.requestFocus()
                                                delay(100)
                                                keyboardController?.show()
                                            }
                                            false -> {}
                                        }
                                    }
                                }
                                // The close icon appears only while the hint is hidden, so the two
                                // never show together. Pressing it calls onClearClicked without
                                // changing the mode.
                                if (!showHint) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_close),
                                        contentDescription = "close",
                                        modifier = Modifier
                                            .clickable(
                                                onClick = remember(onClearClicked) { { onClearClicked() } }
                                            )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Header mode draws the grey search box, and pressing anywhere on this row enters search
        // mode.
        if (isExpanded.value) {
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BackgroundWhite)
                    .clickable {
                        // Reported before the flip, so the caller receives the old value. That
                        // value is always true here, because the row only exists in header mode,
                        // so this path and the back arrow both pass true.
                        getIsVisibleValue(isExpanded.value)
                        isExpanded.value = !isExpanded.value
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // An empty rounded card with a 44dp minimum height serves as the tap target and
                // has no text of its own.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .defaultMinSize(minHeight = 44.dp),
                    shape = RoundedCornerShape(12.dp),
                    backgroundColor = Grey,
                    border = BorderStroke(0.dp, BackgroundWhite),
                    elevation = 0.dp
                ) {

                }
            }

        } else {
            // Search mode puts a zero-height empty row where the search box was, leaving only the
            // text-field row and the bottom spacing.
            Row(
                modifier = Modifier.height(0.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {

            }
        }
        // Both modes end with 12dp of space and a full-width 1dp divider.
        Spacer(modifier = Modifier.height(12.dp))
        Divider(color = Color(0xFFEFEFEF), thickness = 1.dp, startIndent = 0.dp)
    }
}
