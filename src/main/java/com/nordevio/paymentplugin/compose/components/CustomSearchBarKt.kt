/*
 * Draws a single-line search field whose text is owned by the caller: each edit goes out through
 * searchedText and is shown only once it comes back as searchText. The isSearchBarEnable flag
 * switches between two looks, changing the background, cursor colour, leading icon and placeholder
 * wording. Focus changes are reported through searchBarState, so the caller can flip that flag.
 * The keyboard's search key and the clear button both end in trailingIconEvent.
 */
package com.nordevio.paymentplugin.compose.components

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.ui.theme.AccentColor
import com.nordevio.paymentplugin.compose.ui.theme.PrimaryGrey100
import com.nordevio.paymentplugin.compose.ui.theme.PrimaryGrey600
import com.nordevio.paymentplugin.compose.ui.theme.PrimaryGrey800
import com.nordevio.paymentplugin.compose.ui.theme.textStyleT3

/**
 * Holds no text or mode state of its own, so it redraws purely from searchText and
 * isSearchBarEnable. The placeholder default is read from resources when the caller omits it.
 */
@Composable
fun CustomSearchBar(
    searchText: String,
    searchedText: (String) -> Unit,
    placeholderText: String = stringResource(R.string.payment_common_search),
    trailingIconEvent: () -> Unit,
    isSearchBarEnable: Boolean = false,
    searchBarState: (Boolean) -> Unit,
) {

    // The Search IME action makes the keyboard show a search key, which triggers the onSearch
    // handler passed to the text field below.
    val keyBoardOptions = KeyboardOptions(
        imeAction = ImeAction.Search
    )
    // This can be null when no software keyboard controller is available, which is why hide is
    // called with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    val textStyle = TextStyle(
        color = PrimaryGrey800,
        fontSize = 16.sp,
        fontFamily = FontFamily(
            Font(com.nordevio.androidcommons.R.font.inter_regular)
        )
    )
    // Only the cursor uses this brush: white when enabled, AccentColor otherwise.
    val textColor =
        if (isSearchBarEnable) SolidColor(Color.White) else SolidColor(AccentColor)

    // The 12dp rounded background is PrimaryGrey100 when enabled and white otherwise.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isSearchBarEnable) PrimaryGrey100 else Color.White, RoundedCornerShape(12.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isSearchBarEnable) {
            Icon(
                painter = painterResource(R.drawable.ic_search_icon),
                contentDescription = "Search Leading Icon",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp)
            )
        }

        // The field always displays searchText. If the caller ignores searchedText, typed
        // characters never appear. On the search key it reports false, hides the keyboard, runs
        // trailingIconEvent, then force-clears focus.
        BasicTextField(value = searchText, onValueChange = {
            searchedText(it)
        },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusEvent { isSearchBarEnable ->
                    if (isSearchBarEnable.isFocused) {
                        // The lambda parameter shadows the outer flag and is a focus state, not a
                        // Boolean. Gaining focus reports false.
                        searchBarState.invoke(false)

                    } else {
                        // Losing focus reports true, including the loss caused by clearFocus in
                        // the search action. A search therefore reports false and then true.
                        searchBarState.invoke(true)
                    }
                }
                .height(36.dp),
            textStyle = textStyle,
            keyboardOptions = keyBoardOptions,
            keyboardActions = KeyboardActions(onSearch = {
                searchBarState.invoke(false)
                keyboardController?.hide()
                trailingIconEvent()
                focusManager.clearFocus(true)
            }),
            maxLines = 1,
            cursorBrush = textColor,
            decorationBox = {innerTextField->

                Row(
                    modifier = Modifier
                        .height(36.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // With weight 1f, this row takes whatever width is left after the unweighted
                    // text-field slot. When empty, it aligns its content to the start; otherwise,
                    // to the end.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = if (searchText.isEmpty()) Arrangement.Start else Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        if (searchText.isEmpty()) {
                            // The caller's placeholder is shown only when enabled. For example, a
                            // custom "Find payment" with isSearchBarEnable false still shows the
                            // default search string.
                            Text(
                                text = if (isSearchBarEnable)
                                    placeholderText
                                else
                                    stringResource(R.string.payment_common_search)
                                , modifier = Modifier.wrapContentWidth(),
                                textAlign = TextAlign.Left,
                                maxLines = 1,
                                style = textStyleT3.copy(color = PrimaryGrey600, fontSize = 16.sp)
                            )
                        } else {
                            // The clear button replaces the placeholder as soon as any text
                            // exists. It fires the same trailingIconEvent as the keyboard search
                            // key.
                            IconButton(
                                onClick = { trailingIconEvent() },
                                modifier = Modifier.size(24.dp)
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_cross),
                                    contentDescription = "clear_icon",
                                    modifier = Modifier.size(24.dp)
                                )
                            }
                        }
                    }

                    // This slot comes after the weighted row, so the editable text sits at the
                    // right. The 22dp end padding and 4dp top padding position it within the 36dp
                    // height.
                    Row(
                        modifier =  Modifier.padding(start = 0.dp, top = 4.dp, end = 22.dp, bottom = 0.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        innerTextField()
                    }
                }
            }
        )

    }

}
