/*
 * Shows a rounded search row whose text always comes from the caller's searchText, cleaned by
 * getValidChar both before display and before each edit is passed back through searchedText. Focus
 * changes and the keyboard search action are reported through searchBarState and
 * trailingIconEvent. isSearchBarEnable switches the background, cursor colour, leading icon and
 * placeholder text. The decoration box shows either a placeholder or a clear button beside the
 * inner field, depending on whether searchText is empty.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.common_composables.theme.AccentColor
import com.nordevio.eventplugin.common_composables.theme.PrimaryGrey100
import com.nordevio.eventplugin.common_composables.theme.textStyleT3
import com.nordevio.paymentplugin.compose.ui.theme.PrimaryGrey600
import com.nordevio.paymentplugin.compose.ui.theme.PrimaryGrey800

import io.sentry.SentryLevel

/**
 * The caller owns the text: the field's text is reset from searchText on every recomposition, so
 * the caller must feed each searchedText value back as searchText or the typed change is lost.
 */
@Composable
fun CustomSearchBar(searchText: String,searchedText:(String)->Unit,
               placeholderText:String = stringResource(R.string.event_widget_common_search_text),
               trailingIconEvent:()->Unit,isSearchBarEnable: Boolean = false,searchBarState:(Boolean)->Unit,
                    isRequiredToSelectText:Boolean  = false){
    val focusManager: FocusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered so the same requester stays attached to the field through the focusRequester
    // modifier across recompositions.
    val value = remember {
        FocusRequester()
    }
    // Remembered so that selection and composition survive recomposition; only the text part is
    // replaced from searchText below.
    var textFieldValueState = remember{
        mutableStateOf(TextFieldValue(""))
    }

    // Runs during composition on every recomposition, writing the cleaned caller text over the
    // local copy while copy keeps the current selection.
    textFieldValueState.value = textFieldValueState.value.copy(text = searchText.getValidChar()
    )

    //To select all text in the search bar soon after it clicked on it
    if (isRequiredToSelectText &&textFieldValueState.value.text.isNotEmpty()){
        // Selects the whole text on every recomposition while the flag is set; for "abc" the
        // selection becomes TextRange(0, 3).
        textFieldValueState.value = textFieldValueState.value.copy(selection = TextRange(0,textFieldValueState.value.text.length))
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(
                if (isSearchBarEnable) PrimaryGrey100 else Color.White,
                RoundedCornerShape(12.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading search icon appears only while isSearchBarEnable is true, which also gives
        // the grey background.
        if (isSearchBarEnable)
            Icon(
                painter = painterResource(id = R.drawable.ic_search_icon),
                contentDescription = stringResource(id = R.string.event_widget_search_button),
                modifier = Modifier
                    .testTag("search_leading_icn")
                    .padding(horizontal = 12.dp)
            )

        // On the keyboard Search action the steps run in order: report false, hide the keyboard,
        // call trailingIconEvent, then force-clear focus. Clearing focus fires the focus callback
        // with isFocused false, so searchBarState(true) is the last value reported.
        BasicTextField(
            value = textFieldValueState.value,
            onValueChange = {
                textFieldValueState.value = it.copy(
                    text = it.text.getValidChar()
                )
                searchedText(textFieldValueState.value.text)
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(value)
                .onFocusEvent {
                    // The reported state is the inverse of focus: gaining focus sends false and
                    // losing focus sends true.
                    if (it.isFocused) {
                        searchBarState(false)
                    }else{
                        searchBarState(true)
                    }
                }
                .height(36.dp),
            textStyle = TextStyle(
                color = PrimaryGrey800,
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.inter_regular))
            ),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(onSearch = {
                searchBarState(false)
                keyboardController?.hide()
                trailingIconEvent()
                focusManager.clearFocus(force = true)
            }),
            cursorBrush = if (isSearchBarEnable) SolidColor(Color.White) else SolidColor(
                AccentColor
            ),
            singleLine = false,
            maxLines = 1,
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier
                        .height(36.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Takes all width not used by the inner field. When searchText is empty it
                    // holds the placeholder at the start; otherwise it holds the clear button at
                    // the end.
                    Row(
                        modifier = Modifier
                            .weight(1f),
                        horizontalArrangement =
                        if (searchText.isEmpty())
                            Arrangement.Start
                        else
                            Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Checks the caller's searchText, not the local field value, so the
                        // placeholder and clear button follow the caller's state.
                        if (searchText.isEmpty()) {
                            // Uses the placeholderText argument only when the bar is enabled;
                            // otherwise it always shows the default search string.
                            Text(
                                text = if (isSearchBarEnable) placeholderText else stringResource(
                                    id = R.string.event_widget_common_search_text
                                ),
                                modifier = Modifier
                                    .wrapContentWidth(),
                                textAlign = TextAlign.Left,
                                maxLines = 1,
                                style = textStyleT3.copy(
                                    color = PrimaryGrey600,
                                    fontSize = 16.sp
                                )
                            )
                        } else {
                            // The clear button calls the same trailingIconEvent as the keyboard
                            // Search action, so the caller handles both through one callback.
                            IconButton(
                                onClick = {
                                    trailingIconEvent()
                                },
                                modifier = Modifier
                                    .testTag("search_trailing_icn")
                                    .size(24.dp)
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_cross_fill),
                                    contentDescription = stringResource(id = R.string.event_widget_common_search_text)
                                )
                            }
                        }
                    }

                    // The editable text sits after the weighted region with 22dp end padding, so
                    // it stays at the right edge of the decoration row.
                    Row(
                        modifier = Modifier.padding(top = 4.dp,end = 22.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        innerTextField()
                    }
                }
            }
        )
    }

}

//Validate and get invalid characters
private fun String.getValidChar(): String{
    // Builds the kept characters and the rejected ones separately in one pass over the UTF-16
    // chars. An empty string returns empty and logs nothing.
    val result = StringBuilder()
    val invalidChar = StringBuilder()
    forEach {
        // Each Char is tested on its own by its code value; characters that pass are appended to
        // the result in their original order.
        if (Character.isValidCodePoint(it.code)){
            result.append(it)
        }else{
            invalidChar.append(it)
        }
    }
    //Adding the invalid chars to log
    if (invalidChar.isNotEmpty()){
        // Rejected characters are sent at INFO level with the module and feature tags, and the
        // text still returns without them.
        SentryHelper.captureMessage(
            title = EventExceptionTitles.FilterGuestListFailed.stringValue,
            moduleTag = "event_widget",
            featureTag = "GuestSelection",
            additionInfo = mapOf("invalidChar" to invalidChar.toString()),
            sentryLevel = SentryLevel.INFO
        )
    }

    // The returned string holds only the characters that passed the check.
    return result.toString()
}
