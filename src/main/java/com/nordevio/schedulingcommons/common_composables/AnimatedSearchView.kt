/*
 * Draws a screen header with two modes, held in the remembered isVisible flag. In one mode it
 * shows a title row with an optional Done action above a grey tap target; in the other, an inline
 * search field sits beside the back arrow. Tapping the grey bar enters search mode. The back
 * arrow, or the field losing focus after it had focus, returns to the header. The caller owns the
 * text: the field shows contentText and reports edits through onTextChanged, while onClearClicked,
 * isInputFieldClear and getIsVisibleValue report mode changes. Each time search mode opens, the
 * field requests focus and shows the soft keyboard.
 */
package com.nordevio.schedulingcommons.common_composables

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
 * isHintVisible does two jobs: it overlays the hint text and hides the close icon.
 * isFromAssignServiceFragment only decides whether the Done action is drawn in header mode.
 */
@ExperimentalComposeUiApi
@Composable
fun AnimatedSearchView(
    headerText: String,
    contentText: String,
    isHintVisible: Boolean = false,
    onTextChanged: (String) -> Unit,
    onClearClicked: () -> Unit,
    onFocusChange: (FocusState) -> Unit,
    onBackPressFirstTime: (value: Boolean) -> Unit,
    isFromAssignServiceFragment: Boolean = false,
    onDoneClicked: () -> Unit,
    isDoneButtonEnabled: Boolean = false,
    isInputFieldClear:  () -> Unit,
    getIsVisibleValue: (value: Boolean) -> Unit
) {
    val backgroundColor: Color = BackgroundWhite
    val textColor: Color = Black

    // true means header mode and false means search mode. It is remembered so it survives
    // recomposition, and only the click and focus callbacks below change it.
    var isVisible by remember { mutableStateOf(true) }

    // Nothing in this function sets it to anything but true, so the guard in the LaunchedEffect
    // always lets the focus request through.
    var showKeyboard by remember { mutableStateOf(true) }

    // Remembered so the field and the LaunchedEffect share one instance, and so the effect's key
    // stays the same across recompositions.
    val focusRequester = remember { FocusRequester() }

    val keyboardController = LocalSoftwareKeyboardController.current

    val modifier = Modifier
        .background(backgroundColor)
        .fillMaxWidth()
        .wrapContentHeight()

    // A plain local, not remembered, so every recomposition starts it at false. Lambdas built in
    // the same composition share it, so setting it in the back-arrow click makes the field's focus
    // callback from that composition skip any focus change it reports, instead of flipping
    // isVisible again.
    var isBackPress = false

    Column(
        modifier = modifier.padding(
            start = 20.dp, end = 20.dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(modifier = Modifier.height(20.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Icon(
                painter = painterResource(R.drawable.ic_back_arrow_black),
                contentDescription = "back",
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
                    .clickable {
                        // In header mode the arrow changes no state here; it only tells the
                        // caller, with true, that a back press happened.
                        if(isVisible){
                            onBackPressFirstTime(true)
                        }else {
                            // isVisible is flipped before getIsVisibleValue, so the caller
                            // receives true, the header mode being entered. isBackPress is set
                            // before recomposition removes the field.
                            isVisible = !isVisible
                            isBackPress = true
                            getIsVisibleValue(isVisible)
                            isInputFieldClear.invoke()
                            onClearClicked()
                        }
                               }
            )

            if (isVisible) {

                // weight(1f) with zero width lets the title take all leftover space, which pushes
                // the Done text to the row's end.
                Text(
                    text = headerText,
                    modifier = Modifier
                        .weight(1f)
                        .width(0.dp)
                        .wrapContentHeight()
                        .padding(start = 24.dp),
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = inter
                )

                // Done appears only in header mode, and only when isFromAssignServiceFragment is
                // true.
                if(isFromAssignServiceFragment){
                    Text(
                        text = stringResource(id = R.string.scheduling_commons_common_done_text),
                        modifier = Modifier
                            .clickable {
                                // The click always reaches onDoneClicked. isDoneButtonEnabled only
                                // picks the colour, so when it is false the text is PrimaryGrey
                                // but a tap still calls onDoneClicked.
                                onDoneClicked.invoke()
                            }
                            .wrapContentHeight()
                            .wrapContentWidth(),
                        color = if(isDoneButtonEnabled) Blue500 else PrimaryGrey,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = inter,
                    )
                }
            }

            if (!isVisible) {
                Row(
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .fillMaxWidth()
                        .background(backgroundColor),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Zero elevation and a background matching the screen make the card blend in.
                    // It keeps a minimum height of 36dp even when empty.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .defaultMinSize(minHeight = 36.dp),
                        backgroundColor = backgroundColor,
                        border = BorderStroke(0.dp, color = backgroundColor),
                        elevation = 0.dp
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // The box takes 90% of the row width, and SpaceBetween places the
                                // close icon in the remaining tenth.
                                Box(
                                    modifier = Modifier.fillMaxWidth(0.9f),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // This is remembered inside the search-mode branch, so it is
                                    // discarded when that branch leaves composition and starts
                                    // false on each entry. A field that never gained focus
                                    // therefore cannot trigger the flip back to header mode.
                                    val hadFocus = remember { mutableStateOf(false) }
                                    // This is a controlled field: it shows contentText and sends
                                    // each edit to onTextChanged, so the text changes only when
                                    // the caller passes a new value. The Search IME action only
                                    // hides the keyboard and does not clear focus, so the view
                                    // stays in search mode.
                                    BasicTextField(
                                        value = contentText,
                                        onValueChange = onTextChanged,
                                        modifier = Modifier
                                            .focusRequester(focusRequester)
                                            .onFocusChanged {
                                                // A focus loss not caused by a back press flips
                                                // isVisible and clears the text. The caller is then
                                                // told the new focus state.
                                                if (!isBackPress) {
                                                    // Example: the field is focused (hadFocus true),
                                                    // then the user taps elsewhere (isFocused false).
                                                    // isVisible becomes true and onClearClicked runs.
                                                    // The first event, gaining focus, only records the
                                                    // state.
                                                    if (hadFocus.value && !it.isFocused) {
                                                        isVisible = !isVisible
                                                        onClearClicked()
                                                    }
                                                    hadFocus.value = it.isFocused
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

                                    // The hint is drawn over the field in the same box, inset 10dp
                                    // against the field's 8dp. Its visibility comes from the
                                    // caller, not from contentText.
                                    if (isHintVisible) {
                                        Text(
                                            text = stringResource(R.string.scheduling_commons_common_search_text),
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(start = 10.dp),
                                            style = interTypography.body2
                                        )
                                    }

                                    // The key is the remembered focusRequester, so this runs once
                                    // each time the field enters composition, not on every
                                    // recomposition. It requests focus, waits 100 ms, then shows
                                    // the keyboard. If keyboardController is null, only the focus
                                    // request happens.
                                    LaunchedEffect(focusRequester) {
                                        if (!showKeyboard) return@LaunchedEffect
                                        focusRequester.requestFocus()
                                        delay(100) // Add some delay to work
                                        keyboardController?.show()
                                    }
                                }

                                // The close icon and the hint are never shown together. Clicking
                                // the icon only calls onClearClicked and leaves the mode
                                // unchanged.
                                if (!isHintVisible) {
                                    Icon(
                                        painter = painterResource(R.drawable.ic_close),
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

        // In header mode, this grey bar is the only way into search mode.
        if (isVisible) {
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundColor)
                    .clickable {
                        // getIsVisibleValue is called before the flip, so it receives true, the
                        // header mode being left. The back arrow reports after its flip, so both
                        // paths report true.
                        getIsVisibleValue(isVisible)
                        isVisible = !isVisible
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The card has no content and serves only as the visible grey bar, at least 44dp
                // tall with 12dp rounded corners.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .defaultMinSize(minHeight = 44.dp),
                    shape = RoundedCornerShape(12.dp),
                    backgroundColor = Grey,
                    border = BorderStroke(0.dp, color = backgroundColor),
                    elevation = 0.dp
                ) {}
            }
        } else {
            // This zero-height row takes no space, so in search mode only the final 8dp spacer
            // follows the search row.
            Row(
                modifier = Modifier.height(0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
            }
        }

        // This bottom spacing is added in both modes.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
