/*
 * Renders a search header that switches between two states: a collapsed grey card that can be
 * tapped, and an expanded one-line text field. The remembered flag isLayoutVisible picks the
 * state. Tapping the card expands it, the back arrow in the expanded state collapses it, and focus
 * events on the field also flip it. The caller owns the text, passing it in as contentText and
 * receiving edits through onTextChanged, while visibility changes go out through getIsVisibleValue
 * and clearing goes out through onClearClicked and isInputFieldClear. When the field appears it
 * takes focus, opens the keyboard and may log an analytics event.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.Blue500
import com.nordevio.schedulingcommons.components.theme.Grey
import com.nordevio.schedulingcommons.components.theme.HeaderTextColor
import com.nordevio.schedulingcommons.components.theme.inter
import com.nordevio.schedulingcommons.components.theme.interTypography
import com.nordevio.schedulingcommons.components.theme.PressColor
import com.nordevio.schedulingcommons.components.theme.PrimaryGrey
import com.nordevio.schedulingcommons.components.theme.TextColor2
import kotlinx.coroutines.delay

/**
 * The field is controlled, so the caller must feed each value from onTextChanged back as
 * contentText or typing will not show. onBackPressFirstTime is only ever called with true, and
 * getIsVisibleValue receives the new value of isLayoutVisible after each card tap or collapse.
 */
@Composable
fun AssignServiceSearchView(
    headerText: String,
    contentText: String,
    showPlaceholder: Boolean = false,
    onTextChanged: (String) -> Unit,
    onClearClicked: () -> Unit,
    onFocusChange: (FocusState) -> Unit,
    onBackPressFirstTime: (Boolean) -> Unit,
    showDoneButton: Boolean = false,
    onDoneClicked: () -> Unit,
    isDoneEnabled: Boolean = false,
    isInputFieldClear: () -> Unit,
    getIsVisibleValue: (Boolean) -> Unit,
    isClickedFrom: String,
    serviceList: List<ScheduleType?>
) {
    // True shows the collapsed card, or nothing under the header when serviceList is empty, and
    // false shows the edit row; remember keeps it across recompositions but not after this
    // composable leaves composition.
    var isLayoutVisible by remember { mutableStateOf(true) }
    // Read only by the LaunchedEffect below, which returns before logging, focusing or showing the
    // keyboard when it is false.
    var processFocusChange by remember { mutableStateOf(true) }
    // Remembered so the same requester is both attached to the field and used as the
    // LaunchedEffect key; a fresh instance on each recomposition would change the key and restart
    // the effect.
    val focusRequester = remember { FocusRequester() }
    // The controller can be null when no software keyboard controller is provided, which is why
    // every use goes through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Set once the back button has closed the search field, so focus changes no longer toggle the layout
    var hasCleared = false
    Column(
        modifier = Modifier
            .background(
                color = BackgroundWhite
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back arrow has two roles: in the collapsed state it hands the press to the
            // caller, and in the expanded state it collapses back to the card.
            IconButton(
                onClick = {
                    if (isLayoutVisible) {
                        // Nothing local changes here, so the caller decides what a back press
                        // means while the card is showing.
                        onBackPressFirstTime(true)
                    } else {
                        // Starting from false, this sets isLayoutVisible to true. The order
                        // matters: hasCleared is set, the new visibility is reported, and only
                        // then are the input-clear and clear callbacks run.
                        isLayoutVisible = !isLayoutVisible
                        // Set before the callbacks so that the focus handler on the field sees it
                        // and stops toggling isLayoutVisible and calling onClearClicked.
                        hasCleared = true
                        getIsVisibleValue(isLayoutVisible)
                        isInputFieldClear()
                        onClearClicked()
                    }
                },
                modifier = Modifier
                    .padding(start = 20.dp)
                    .size(22.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_back_arrow),
                    contentDescription = "Back",
                )
            }

            // weight(1f) together with width(0.dp) lets the header take all space left over after
            // the arrow and the Done label, which pushes Done to the end of the row.
            Text(
                text = headerText,
                modifier = Modifier
                    .weight(1f)
                    .width(0.dp)
                    .wrapContentHeight()
                    .padding(start = 20.dp),
                color = HeaderTextColor,
                fontFamily = inter,
                fontWeight = FontWeight.W400,
                fontSize = 16.sp
            )
            // Only the colour depends on isDoneEnabled; the click handler below calls
            // onDoneClicked whether or not it is enabled.
            val doneTextColor = if (isDoneEnabled) Blue500 else PrimaryGrey


            if (showDoneButton) {
                // With an empty serviceList the label is an empty string, but the Done element
                // keeps its padding and stays clickable.
                val text = if (serviceList.isNotEmpty()) stringResource(id = R.string.scheduling_commons_common_done_text) else ""

                val indication = ripple(
                    color = PressColor
                )
                // Modifier order sets the touch area. The outer 4dp padding sits outside the click
                // area, the 12dp clip rounds the ripple, and the inner padding is applied after
                // clickable, so the tappable area is the text plus 40dp in width and 16dp in
                // height.
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(start = 4.dp, end = 4.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(
                            onClick = {
                                onDoneClicked()
                            },
                            indication = indication,
                            interactionSource = remember { MutableInteractionSource() }
                        )
                        .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 8.dp)
                        .wrapContentHeight()
                        .wrapContentWidth(),
                    color = doneTextColor,
                    fontFamily = inter,
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp
                )
            }
        }
        // Keeps a 4dp gap between the header row and whichever state is drawn below it.
        Spacer(modifier = Modifier.height(4.dp))
        // In the collapsed state with an empty serviceList, nothing is drawn below the header, so
        // the field cannot be opened from here.
        if (isLayoutVisible) {
            if (serviceList.isNotEmpty()) {
                val restrictedScheduleIconRipple = ripple(
                    color = PressColor
                )

                // Padding comes before clip and clickable, so the rounded ripple is inset 20dp on
                // each side and matches the card. A tap flips isLayoutVisible to false and reports
                // that value through getIsVisibleValue.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = BackgroundWhite)
                        .padding(start = 20.dp, end = 20.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = {
                                isLayoutVisible = !isLayoutVisible
                                getIsVisibleValue(isLayoutVisible)
                            },
                            indication = restrictedScheduleIconRipple
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The card has no visible border, since its stroke is 0dp and the same colour
                    // as the background, and it is at least 44dp tall even when its text is
                    // smaller.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .defaultMinSize(minHeight = 44.dp),
                        shape = RoundedCornerShape(12.dp),
                        backgroundColor = Grey,
                        border = BorderStroke(0.dp, color = BackgroundWhite),
                        elevation = 0.dp
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(10.dp),
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(id = R.string.scheduling_commons_common_search_text),
                                    modifier = Modifier.padding(start = 5.dp),
                                    color = TextColor2,
                                    fontFamily = inter,
                                    fontWeight = FontWeight.Normal,
                                    fontSize = 16.sp,
                                )

                                Icon(
                                    painter = painterResource(R.drawable.ic_search),
                                    contentDescription = "search",
                                    modifier = Modifier
                                        .padding(start = 5.dp, end = 12.dp)
                                        .clickable(onClick = {})
                                )
                            }
                        }
                    }
                }
            }
        } else if (!isLayoutVisible) {
            // Unlike the collapsed row, padding comes before background here, so the white fill
            // sits inside the 20dp side margins.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp)
                    .background(color = BackgroundWhite),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The expanded card is white with a 36dp minimum height, so it does not show the
                // grey look of the collapsed card.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .defaultMinSize(minHeight = 36.dp),
                    backgroundColor = BackgroundWhite,
                    border = BorderStroke(0.dp, color = BackgroundWhite),
                    elevation = 0.dp
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The field area takes 90% of the row width and leaves the rest for
                            // the close icon; on a 300dp row the field gets 270dp.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(0.9f),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Each keystroke goes only to onTextChanged. The Search IME action
                                // only hides the keyboard and runs no search callback, and
                                // capitalization starts sentences on a single line.
                                BasicTextField(
                                    value = contentText,
                                    onValueChange = {
                                        onTextChanged(it)
                                    },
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
                                    maxLines = 1,
                                    modifier = Modifier
                                        .focusRequester(focusRequester)
                                        .onFocusChanged { focusState ->
                                            if (!hasCleared) {
                                                // Every focus event while hasCleared is false flips
                                                // isLayoutVisible, so gaining and losing focus each
                                                // toggle the state, then asks the caller to clear
                                                // and forwards the focus state.
                                                isLayoutVisible = !isLayoutVisible
                                                onClearClicked()
                                                onFocusChange(focusState)
                                            }
                                        }
                                        .padding(start = 8.dp),
                                )
                                // The placeholder is drawn over the field in the same Box, aligned
                                // top-start, and is shown or hidden only by the caller's
                                // showPlaceholder.
                                if (showPlaceholder)
                                    Text(
                                        text = stringResource(id = R.string.scheduling_commons_common_search_text),
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(
                                                start = 10.dp
                                            ),
                                        style = interTypography.body2
                                    )

                                // The key is the remembered requester, so the body runs each time
                                // the edit row enters composition rather than on every
                                // recomposition; collapsing and expanding again runs it again.
                                LaunchedEffect(focusRequester) {
                                    if (!processFocusChange)
                                        return@LaunchedEffect

                                    // The case-sensitive match on isClickedFrom controls only the
                                    // analytics event; focus and keyboard handling run for any
                                    // value.
                                    if (isClickedFrom == "USER") {
                                        AnalyticsHelper.trackEvent(
                                            AnalyticsEvent
                                                (
                                                component = "Assign_Service_Fragment",
                                                event = "myprofile_service_search"
                                            ))
                                    }
                                    // Focus is requested first and the keyboard is shown 100ms
                                    // later, so the keyboard opens once the field already holds
                                    // focus.
                                    focusRequester.requestFocus()
                                    delay(100)
                                    keyboardController?.show()
                                }


                            }

                            // The close icon appears only while the placeholder is hidden. It
                            // calls onClearClicked and leaves isLayoutVisible unchanged, so the
                            // edit row stays open.
                            if (!showPlaceholder) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_close),
                                    contentDescription = "close",
                                    modifier = Modifier
                                        .clickable(
                                            onClick = {
                                                onClearClicked()
                                            }
                                        )
                                )
                            }
                        }
                    }

                }
            }
        }
    }
}
