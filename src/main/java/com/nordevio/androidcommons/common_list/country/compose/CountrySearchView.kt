/*
 * Renders a search bar with two modes that share one Boolean state, expanded. While expanded is
 * true, it shows a back arrow with a header text and, below it, a grey rounded pill; tapping the
 * pill switches to the other mode. While expanded is false, it shows the back arrow next to an
 * inline single-line text field, with a hint overlay and a clear icon. The caller controls the
 * text: the field displays contentText and reports edits through onTextChanged, and the
 * caller-supplied isEmpty decides whether the hint or the clear icon is shown. Entering the
 * text-field mode focuses the field and opens the soft keyboard.
 */
package com.nordevio.androidcommons.common_list.country.compose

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
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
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
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.compose.theme.backgroundWhite
import com.nordevio.androidcommons.compose.theme.grey
import com.nordevio.androidcommons.compose.theme.grey600
import com.nordevio.androidcommons.compose.theme.interTypography
import kotlinx.coroutines.delay

/**
 * @param expandedState Shows the header when the flag is true, otherwise the search text field is shown
 * @param headerText Text to be shown when the search [expandedState] is true
 * @param contentText Text to be shown in search text field
 * @param onTextChanged Listener when the search text is changed
 * @param onClearClicked Listener when the clear icon is clicked or the back button is clicked while [expandedState] is false
 * @param onBackPressFirstTime Called with true when the back button is clicked while [expandedState] is true
 * @param onBackPress Listener when the back button is clicked
 */

@Composable
fun CountrySearchView(
    expandedState: MutableState<Boolean>? = null,
    headerText: String,
    contentText: String,
    isEmpty: Boolean = false,
    onTextChanged: (String) -> Unit,
    onClearClicked: () -> Unit,
    onFocusChange: (FocusState) -> Unit,
    onBackPressFirstTime: (Boolean) -> Unit,
    onBackPress: () -> Unit = {}
) {
    // The caller may own the mode by passing expandedState, which lets it read or set the mode.
    // Otherwise a local state starting at true, the header mode, is used. Because remember has no
    // key, the state chosen on the first composition stays in use even if a later call passes a
    // different expandedState.
    val expanded: MutableState<Boolean> = remember { expandedState ?: mutableStateOf(true) }
    // Only the focus effect below reads this; it opens the keyboard while the value is true, and
    // nothing in this function sets it to false.
    val showKeyboard: MutableState<Boolean> = remember { mutableStateOf(true) }



    // A plain local, not state, so every recomposition resets it to false. The back click in
    // text-field mode sets it to true, and after that the current text field's focus callback
    // stops passing changes to onFocusChange.
    var cleared = false
    // Remembered so that the text field and the focus effect use the same requester. It is also
    // the effect's key, so recompositions do not restart the effect.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current


    // The minimum height follows expanded: 96 dp with the header plus the search pill, and 54 dp
    // with the single search row. The column grows when its content needs more.
    Column(
        modifier = Modifier
            .background(backgroundWhite)
            .fillMaxWidth()
            .defaultMinSize(minHeight = if (expanded.value) 96.dp else 54.dp)
            .padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The arrow button is a fixed 24 dp square, and both the header text and the text
            // field start 24 dp after it.
            IconButton(
                onClick = {
                    if (expanded.value) {
                        // onBackPressFirstTime runs before onBackPress, and the mode is left
                        // unchanged, so every further back click in this mode takes the same
                        // branch again.
                        onBackPressFirstTime(true)
                        onBackPress()
                    } else {
                        // In this branch expanded is false, so the toggle always sets it to true
                        // and brings the header back. The order is onBackPress, then the mode
                        // switch, then the cleared flag, then onClearClicked, so focus reporting
                        // is already muted when the caller handles the clear.
                        onBackPress()
                        expanded.value = !expanded.value
                        cleared = true
                        onClearClicked()
                    }
                },
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                content = {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "")
                }
            )
            // For example, with expanded true this row holds the arrow and the header, and the
            // pill is drawn below by the branch at the end. With expanded false, this row holds
            // the arrow and the text field, and nothing is drawn below.
            if (expanded.value) {
                Text(
                    text = headerText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    color = Color.Black,
                )
            } else {
                Row(
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .fillMaxWidth()
                        .background(backgroundWhite),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .defaultMinSize(minHeight = 44.dp),
                        backgroundColor = backgroundWhite,
                        border = BorderStroke(0.dp, backgroundWhite),
                        elevation = 0.dp,
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                val textStyle = interTypography.body1

                                val hintStyle = interTypography.body2

                                // The field takes 90% of the row width, leaving the rest for the
                                // clear icon. Box stacks its children from the top start, so the
                                // hint Text declared after the field is drawn over it.
                                Box(
                                    modifier = Modifier.fillMaxWidth(.9f),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // Sets sentence capitalization and puts a Search key on the
                                    // soft keyboard.
                                    val useCase = KeyboardOptions.Default.copy(
                                        capitalization = KeyboardCapitalization.Sentences,
                                        imeAction = ImeAction.Search
                                    )
                                    // Pressing the Search key only hides the keyboard; no callback
                                    // of this function is invoked.
                                    val keyboardActions = KeyboardActions(onSearch = {
                                        keyboardController?.hide()
                                    })
                                    // A controlled field: it displays contentText and only
                                    // forwards each edit. Unless the caller passes the new text
                                    // back, the field keeps showing the old value.
                                    BasicTextField(
                                        value = contentText,
                                        onValueChange = {
                                            onTextChanged(it)
                                        },
                                        modifier = Modifier
                                            .focusRequester(focusRequester)
                                            .onFocusChanged {
                                                // Focus events are forwarded only while this
                                                // composition's cleared flag is still false.
                                                if (!cleared) onFocusChange(it)
                                            }
                                            .padding(start = 8.dp),
                                        textStyle = textStyle,
                                        keyboardOptions = useCase,
                                        keyboardActions = keyboardActions,
                                        maxLines = 1
                                    )


                                    // The hint depends on isEmpty from the caller, not on
                                    // contentText, so the caller must keep the two in step. If
                                    // isEmpty is true while contentText holds text, the hint and
                                    // the text are drawn on top of each other.
                                    if (isEmpty) {
                                        Text(
                                            stringResource(id = R.string.android_commons_search),
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(start = 10.dp),
                                            fontSize = 18.sp,
                                            color = grey600,
                                            style = hintStyle
                                        )
                                    }


                                    // Keyed on the remembered requester, so it runs once each time
                                    // the text-field branch enters composition, such as after
                                    // every tap on the header pill. It is cancelled when that
                                    // branch leaves. It runs after the composition is applied, so
                                    // the focusRequester modifier is already attached when
                                    // requestFocus is called.
                                    LaunchedEffect(focusRequester) {
                                        if (showKeyboard.value) {
                                            focusRequester.requestFocus()
                                            // The keyboard is shown 100 ms after focus is
                                            // requested rather than in the same step.
                                            delay(100)
                                            keyboardController?.show()
                                        }
                                    }
                                }
                                // The clear icon appears only when isEmpty is false, so the hint
                                // and the icon are never shown together.
                                if (!isEmpty) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_close),
                                        contentDescription = "close",
                                        modifier = Modifier
                                            .padding(end = 18.dp)
                                            .clickable {
                                                // Only reports the clear. The mode stays on the text
                                                // field, and emptying the text is up to the caller
                                                // updating contentText and isEmpty.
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
        // The pill section sits 12 dp below the header row and exists only in the header mode.
        if (expanded.value) {
            Spacer(modifier = Modifier.height(12.dp))
            // The whole row is the tap target. Since the row exists only while expanded is true,
            // the toggle always sets expanded to false, which swaps in the text field and starts
            // the focus effect.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundWhite)
                    .clickable { expanded.value = !expanded.value },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The pill only looks like a search field: it holds a static hint and takes no
                // input.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .defaultMinSize(minHeight = 44.dp),
                    shape = RoundedCornerShape(12.dp),
                    backgroundColor = grey,
                    border = BorderStroke(0.dp, backgroundWhite),
                    elevation = 0.dp,
                    content = {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(start = 18.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                // Uses the same hint string, size, colour and style as the overlay
                                // in the text field, so both modes show the same placeholder.
                                val hintStyle = interTypography.body2
                                Text(
                                    stringResource(id = R.string.android_commons_search),
                                    fontSize = 18.sp,
                                    color = grey600,
                                    style = hintStyle
                                )
                            }
                        }
                    }
                )
            }
        }
    }
}
