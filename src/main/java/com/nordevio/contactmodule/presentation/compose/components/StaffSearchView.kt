/*
 * Draws a search bar with a back arrow that switches between two modes held in local state: an
 * editable single-line search field, and a bold header with a grey rounded row beneath it. The
 * text is controlled by the caller: each edit goes out through onTextChanged and appears only once
 * the caller passes it back as contentText. When the field loses focus it had held, the view flips
 * to header mode and calls onClearClicked. Clicking the grey row flips back, and re-entering
 * search mode focuses the field and opens the keyboard; back-arrow clicks, focus changes and
 * clears are reported to the caller rather than handled here.
 */
package com.nordevio.contactmodule.presentation.compose.components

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
import androidx.compose.ui.ExperimentalComposeUiApi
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
import kotlinx.coroutines.delay

import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.interTypography

/**
 * The mode and the last focus state live in remember, so they survive recomposition but start over
 * if the view leaves composition. isHintVisible picks which of the overlaid hint and the close
 * icon is drawn, and the two are never shown together.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StaffSearchView(
    headerText : String,
    contentText:String,
    isHintVisible:Boolean = false,
    onTextChanged:(String)->Unit,
    onClearClicked :()->Unit,
    onFocusChange: (FocusState)->Unit,
    onBackPressFirstTime:(Boolean)->Unit,
){
    // True means header mode and false means search mode. It starts false, so the field shows
    // first, and it also sets the column height to 92dp in header mode or 54dp in search mode.
    var isVisible by remember { mutableStateOf(false) }
    // Remembered so the same requester stays attached to the field across recompositions. It is
    // also the LaunchedEffect key, so recomposition alone does not restart that effect.
    val focusRequester = remember { FocusRequester() }
    // Read by the LaunchedEffect below. Nothing in this view sets it to false, so the
    // focus-and-keyboard step runs whenever that effect starts.
    var showKeyboard by remember { mutableStateOf(true) }
    // Holds the last focus state the field reported, so a real loss of focus can be told apart
    // from the unfocused state reported when the field first attaches.
    var hadFocus by remember { mutableStateOf(false) }
    // Can be null where no software keyboard controller is available, which is why every use below
    // is a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    var isBackPressVisible = false


    // The height is fixed by the mode, and children stack from the top under a 20dp gap.
    Column (
        modifier = Modifier

            .background(Color.backgroundWhite)
            .fillMaxWidth()
            .height(if (isVisible)92.dp else 54.dp)
           .padding(start = 20.dp,end = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Spacer(modifier = Modifier.height(20.dp))
        Row (
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ){
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_back_black),
                contentDescription = "back",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .clickable {
                        // Fires on every click, always with true, and leaves what back means to
                        // the caller.
                        onBackPressFirstTime(true)
                    }
            )
            // In header mode the title takes the place of the search field beside the arrow.
            if (isVisible){
                Text(
                    text = headerText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 24.dp,

                            ),
                    color = Color.black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // Search mode shows the field, with either the hint over it or a close icon at its
            // end.
            if (!isVisible){
                Row (
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .fillMaxWidth()
                        .background(Color.backgroundWhite),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ){
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .defaultMinSize(minHeight = 44.dp),
                        backgroundColor = Color.backgroundWhite,
                        border = BorderStroke(0.dp, Color.backgroundWhite),
                        elevation = 0.dp
                    ) {
                        Column (
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ){
                            Row (
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ){
                                // The Box stacks its children, so the hint below is drawn over the
                                // field at the same start rather than beside it. The 0.9 width
                                // leaves room in the row for the close icon.
                                Box(
                                    modifier = Modifier.fillMaxWidth(0.9f),
                                    contentAlignment = Alignment.TopStart,

                                ){

                                    // The value is contentText, not local state, so typed
                                    // characters show only after the caller stores the new text
                                    // and recomposes with it. The Search key only hides the
                                    // keyboard, because the query has already reached the caller
                                    // through onTextChanged on each edit.
                                    BasicTextField(
                                        value = contentText,
                                        onValueChange = {
                                            onTextChanged(it)
                                        },
                                        modifier = Modifier
                                            .focusRequester(focusRequester)
                                            .onFocusChanged {
                                                // Losing focus after holding it toggles the header mode and clears the text
                                                if (!isBackPressVisible) {
                                                    // Only a loss of focus that follows a gain flips
                                                    // the mode and clears the text; the new focus
                                                    // state is forwarded each time.
                                                    if (!it.isFocused && hadFocus) {
                                                    isVisible = !isVisible
                                                        onClearClicked()
                                                    }
                                                    // This is recorded after the check, so the next
                                                    // callback compares against this state. Trace: the
                                                    // field gains focus and hadFocus becomes true, then
                                                    // the user taps elsewhere. The callback sees
                                                    // isFocused false with hadFocus true, so isVisible
                                                    // goes from false to true, onClearClicked runs, and
                                                    // hadFocus resets to false.
                                                    hadFocus = it.isFocused
                                                    onFocusChange(it)
                                                }

                                            }
                                            .padding(start = 8.dp),
                                        textStyle = interTypography.subtitle1,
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
                                    // The hint is drawn on top of the field inside the Box, and
                                    // the field beneath it stays editable.
                                    if (isHintVisible) {
                                        Text(
                                            text = stringResource(R.string.contact_common_search_text),
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(start = 10.dp),
                                            fontSize = 18.sp,
                                            style = interTypography.body2

                                        )
                                    }

                                    // Focus the field and open the keyboard when first shown
                                    LaunchedEffect(focusRequester) {
                                        // The effect runs after composition is applied, so the
                                        // focusRequester modifier is already attached when
                                        // requestFocus is called. Because it sits inside the
                                        // search-mode branch, it starts again each time isVisible
                                        // returns to false and the field re-enters composition.
                                        if (showKeyboard) {
                                            focusRequester.requestFocus()
                                            // Waits 100ms after the focus request before asking
                                            // the keyboard to show.
                                            delay(100)
                                            keyboardController?.show()
                                        }
                                    }
                                }
                                // The close icon replaces the hint, so it appears only while the
                                // hint is hidden. It clears through onClearClicked without
                                // changing the mode.
                                if (!isHintVisible) {
                                    Icon(painter = painterResource(id = R.drawable.ic_close_black),
                                        contentDescription = "close",
                                        modifier = Modifier
                                            .padding(end = 18.dp)
                                            .clickable {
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

        // In header mode, a grey rounded row under the arrow row is the way back to search mode.
        if (isVisible){
            Spacer(modifier = Modifier.height(12.dp))
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.backgroundWhite)
                    .clickable {
                        // Setting this to false brings back the search branch, whose
                        // LaunchedEffect then focuses the field and opens the keyboard.
                        isVisible = !isVisible
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ){
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .defaultMinSize(minHeight = 44.dp),
                    shape = RoundedCornerShape(12.dp),
                    backgroundColor = Color.grey,
                    border = BorderStroke(0.dp, Color.backgroundWhite),
                    elevation = 0.dp
                ) {
                    Text(
                        text = "",
                        modifier = Modifier.fillMaxWidth().padding(12.dp),
                        fontSize = 14.sp
                    )
                }
            }
        } else{
            Row (
                modifier = Modifier
                    .height(0.dp),
                verticalAlignment = Alignment.Top
            ){

            }
        }
        // Both modes end with this gap and a 1dp divider at the bottom of the bar.
        Spacer(modifier = Modifier.height(12.dp))
        Divider (
            color = Color.borderGrey,
            thickness = 1.dp
        )
    }
}
