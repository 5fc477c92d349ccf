/*
 * Draws a search bar that switches between two modes held in a remembered flag: a header mode
 * showing the title above a grey placeholder card, and an edit mode showing a single-line text
 * field with either a hint or a close icon. Tapping the placeholder card enters edit mode, where
 * the field takes focus and opens the keyboard; losing focus returns to header mode. Typed text
 * leaves through onTextChanged and focus events through onFocusChange. The back icon either
 * reports to onBackPressFirstTime or, when content is empty, returns to header mode and calls
 * onClearClicked.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.interTypography

import kotlinx.coroutines.delay

/**
 * headerText is shown only in header mode, contentText seeds the field each time edit mode opens
 * and chooses the back icon's branch, and isHintVisible picks between the hint overlay and the
 * close icon.
 */
@Composable
fun PlaceSearchView(
    headerText: String,
    contentText: String,
    isHintVisible: Boolean = false,
    onTextChanged: (String) -> Unit,
    onClearClicked: () -> Unit,
    onFocusChange: (FocusState) -> Unit,
    onBackPressFirstTime : (Boolean) -> Unit,
    showEditText : Boolean =true
) {
    // True means header mode, false means edit mode. remember has no key, so showEditText is read
    // only on first composition, and later changes to that argument do not switch the mode.
    val isVisible = remember { mutableStateOf(showEditText) }
    val showKeyboard = remember { mutableStateOf(true) }
    // Shared by the text field and the LaunchedEffect that focuses it, and remembered at this
    // level so it outlives mode switches.
    val focusRequester = remember { FocusRequester() }
    // May be null when no software keyboard controller is available; every use goes through a safe
    // call, so show and hide then do nothing.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Once back was pressed, focus changes no longer toggle the view
    var onBackPressClicked = false


    // The height is fixed per mode: 92 dp in header mode and 54 dp in edit mode.
    Column(
        modifier = Modifier
            .background(Color.backgroundWhite)
            .fillMaxWidth()
            .height(height = if (isVisible.value) 92.dp else 54.dp)
            .padding(start = 20.dp, end = 20.dp)
    ) {
        Spacer(modifier = Modifier.height(20.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(painterResource(id = R.drawable.ic_arrow_back_black),
                contentDescription = ("back"),
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .clickable {
                        // Three cases: in header mode the press is only reported; in edit mode
                        // with content, such as contentText "Oslo", it is also only reported; in
                        // edit mode with empty content the view returns to header mode itself.
                        if(isVisible.value){
                            onBackPressFirstTime.invoke(true)
                        } else {
                            if(contentText.isNotEmpty()) {
                                onBackPressFirstTime.invoke(true)
                            } else {
                                // isVisible is false in this branch, so this always sets it to
                                // true. The flag is a plain local, not remembered, so it holds
                                // only for the lambdas of the current composition pass and starts
                                // false again on the next one.
                                isVisible.value = !isVisible.value
                                onBackPressClicked = true
                                onClearClicked.invoke()
                            }
                        }
                    }
            )

            // The header text and the edit row are mutually exclusive, so exactly one of these two
            // branches renders.
            if (isVisible.value) {
                Text(
                    text = headerText,
                    color = Color.black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp)
                )
            }

            if(!isVisible.value) {
            Row(
                modifier = Modifier
                    .padding(start = 24.dp)
                    .fillMaxWidth()
                    .background(Color.backgroundWhite),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .defaultMinSize(minHeight = 44.dp),
                    backgroundColor = Color.backgroundWhite,
                    border = BorderStroke(0.dp, color = Color.backgroundWhite),
                    elevation = 0.dp
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Remembered inside the edit-mode branch, so it is discarded when
                            // header mode returns and rebuilt from contentText on the next entry.
                            // With no key, later changes to contentText do not reach an open
                            // field. The cursor goes to the end: "Oslo" gives TextRange(4),
                            // collapsed after the last letter.
                            var text by remember {
                                mutableStateOf(
                                    TextFieldValue(contentText, TextRange(contentText.length))
                                )
                            }
                            // Last focus state seen by the field. It is also rebuilt as false on
                            // each entry to edit mode, so the first focus gain always counts as a
                            // change.
                            val wasFocused = remember { mutableStateOf(false) }
                            Box(
                                modifier = Modifier.fillMaxWidth(.9f),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Each edit updates local state first and then forwards only the
                                // plain string, without selection or composition range.
                                BasicTextField(
                                    value = text,
                                    onValueChange = {
                                        text = it
                                        onTextChanged(text.text)
                                    },
                                    modifier = Modifier
                                        .focusRequester(focusRequester)
                                        .onFocusChanged {
                                            // isVisible follows the focus state only when it
                                            // actually changes. The back-press flag skips the
                                            // focus loss that comes when the field leaves
                                            // composition.
                                            if (!onBackPressClicked) {
                                                // onFocusChanged also reports the initial unfocused
                                                // state, and because wasFocused starts false, that
                                                // first call changes nothing. Gaining focus keeps
                                                // edit mode, and losing focus switches to header
                                                // mode.
                                                if (it.isFocused != wasFocused.value) {
                                                    wasFocused.value = it.isFocused
                                                    isVisible.value = !it.isFocused
                                                }
                                                // Forwarded on every focus event, changed or not, as
                                                // long as the back-press flag is false.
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
                                        onSearch = {
                                            keyboardController?.hide()
                                        }
                                    ),
                                    maxLines = 1
                                )

                                // The hint is drawn in the same Box at TopStart, so it overlaps
                                // the field instead of sitting beside it. This view does not look
                                // at the field's text to decide; the caller controls visibility.
                                if (isHintVisible) {
                                    Text(
                                        text = stringResource(id = R.string.contact_common_search_text),
                                        color = Color.grey600,
                                        fontSize = 18.sp,
                                        style = interTypography.body2,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(start = 10.dp)

                                    )
                                }

                                // Focus the field and bring up the keyboard after a short delay
                                LaunchedEffect(focusRequester) {
                                    // Keyed on the remembered requester, the effect runs each time
                                    // the edit branch enters composition, not on every
                                    // recomposition. It asks for focus first, which through
                                    // onFocusChanged keeps edit mode, then waits 100 ms before
                                    // showing the keyboard.
                                    if (showKeyboard.value) {
                                        focusRequester.requestFocus()
                                        delay(100)
                                        keyboardController?.show()
                                    }
                                }

                            }
                            // The close icon appears only when the hint is hidden, so the two
                            // never show together.
                            if (!isHintVisible) {
                                Icon(
                                    painterResource(id = R.drawable.ic_close_black),
                                    contentDescription = "close",
                                    modifier = Modifier
                                        .padding(
                                            end = 18.dp
                                        )
                                        .clickable {
                                            // Clears the local field value directly, since the
                                            // remembered state would otherwise keep the old text.
                                            // Focus is untouched, so edit mode stays.
                                            text = TextFieldValue("")
                                            // onTextChanged is not called on clear, so the parent
                                            // hears of it only through onClearClicked.
                                            onClearClicked.invoke()
                                        }
                                )

                            }
                        }
                    }
                }

            }
            }
        }

        // Header mode shows a 12 dp gap, then a grey rounded card that serves as the tap target
        // for opening the search.
        if(isVisible.value) {
            Spacer(modifier = Modifier.height(12.dp))
            // Clicking here sets isVisible to false, which composes the edit row; its
            // LaunchedEffect then focuses the field and opens the keyboard.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.backgroundWhite)
                    .clickable { isVisible.value = !isVisible.value },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .defaultMinSize(minHeight = 44.dp),
                    shape = RoundedCornerShape(12.dp),
                    backgroundColor = Color.grey,
                    border = BorderStroke(0.dp, color = Color.backgroundWhite),
                    elevation = 0.dp
                ) {}
            }
        }else{
            // Empty zero-height row, so edit mode adds nothing below the search row.
            Row(
                modifier = Modifier.height(0.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {

            }
        }
    }
    // This spacer and the divider sit outside the Column, so in both modes they are placed by the
    // caller's layout after the fixed-height Column.
    Spacer(modifier = Modifier.height(12.dp))
    Divider(thickness = 1.dp, color = Color.borderGrey)
}
