/*
 * Draws an event title row: a leading color toggle or fixed icon beside a single-line text field,
 * with an animated color palette below it. EventTitleLayout keeps the edited text, the label font
 * size and a one-time focus request in remembered state, and reports edits and focus events
 * through callbacks. The caller owns the palette's open state and the selected color, and receives
 * toggles and picks through onColorPaletteToggle and onColorSelected. ColorCircleToggleButton
 * shows the selected color as a circle with an arrow and asks the caller to flip the open state on
 * click. If showKeyboard is true on first composition, the field takes focus, the keyboard is
 * shown, and the caller is told the request has been handled.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.ColorPaletteSelector
import com.nordevio.androiddesignsystem.enums.EventColorPalette
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.google.accompanist.insets.ProvideWindowInsets

/**
 * Only the field text, label size and focus request are held here; every other value is read from
 * the parameters on each recomposition, so the caller must write back palette toggles and color
 * picks for them to appear.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalAnimationApi::class)
@Composable
fun EventTitleLayout(
    headerText: String,
    contentText: String,
    onTextChanged: (String) -> Unit,
    onFocusChange: (FocusState) -> Unit,
    iconRes: Int = R.drawable.ic_calendar_date,
    showKeyboard: Boolean = true,
    showKeyboardCallback: (Boolean) -> Unit,
    onColorSelected: (EventColorPalette) -> Unit,
    selectedColor: EventColorPalette,
    showColorToggle: Boolean,
    isColorPaletteOpen: Boolean,
    onColorPaletteToggle: (Boolean) -> Unit
) {
    // Label font size: it starts at 12.sp and is rewritten on each focus event, becoming 14.sp
    // only while the field is unfocused and contentText is empty.
    val fontSize = remember { mutableStateOf(12.sp) }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val texFieldFocusRequester = remember { FocusRequester() }
    // Seeded from showKeyboard only once, because remember has no key; later changes to
    // showKeyboard do not start another focus request.
    val requestFocus = remember {
        mutableStateOf(showKeyboard)
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    val noTitle = stringResource(R.string.event_widget_common_no_title_text)
    // The "no title" placeholder is shown as an empty field
    val titleText = remember {
        // The cursor is placed at contentText.length, so for "Lunch" it sits after the fifth
        // character. Since remember has no key, later contentText values from the caller do not
        // replace the text being edited.
        mutableStateOf(
            TextFieldValue(
                if (contentText == noTitle) "" else contentText,
                selection = TextRange(contentText.length)
            )
        )
    }

    // The effect is keyed on the flag and only composed while it is true, so the request runs
    // once; setting it to false removes the effect on the next recomposition.
    if (requestFocus.value) {
        LaunchedEffect(requestFocus.value) {
            // LaunchedEffect runs after the composition is applied, so the TextField below has
            // already attached texFieldFocusRequester by the time focus is requested.
            texFieldFocusRequester.requestFocus()
            keyboardController?.show()
            requestFocus.value = false
            // The callback always receives false here, because the flag was cleared on the line
            // above.
            showKeyboardCallback(requestFocus.value)
        }
    }

    // ProvideWindowInsets supplies window insets to both the title row and the palette beneath it.
    ProvideWindowInsets {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // showColorToggle picks the leading element: the color toggle driven by the caller's
            // palette state, or the static icon from iconRes.
            if (showColorToggle) {
                ColorCircleToggleButton(
                    selectedColor,
                    isColorPaletteOpen,
                    onColorPaletteToggle
                )
            } else {
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = stringResource(R.string.event_widget_event_title_icon),
                    modifier = Modifier
                        .customTestTag(tag = "event_title")
                        .size(20.dp),
                    tint = Theme.color.icon.tertiary
                )
            }

            TextField(
                value = titleText.value,
                modifier = Modifier
                    .customTestTag(tag = "event_title_input_field")
                    .focusRequester(texFieldFocusRequester)
                    .bringIntoViewRequester(bringIntoViewRequester)
                    .onFocusEvent {
                        // The check reads the caller's contentText, not the text being edited. For
                        // example, unfocused with contentText "" gives 14.sp, unfocused with
                        // "Lunch" gives 12.sp, and focused always gives 12.sp.
                        fontSize.value = if (it.isFocused) {
                            12.sp
                        } else {
                            if (contentText.isNotEmpty()) 12.sp else 14.sp
                        }
                        // Every focus event is forwarded after the label size is updated.
                        onFocusChange(it)
                    },
                onValueChange = {
                    titleText.value = it
                    onTextChanged(
                        it.text
                    )
                },
                label = {
                    Text(
                        text = headerText,
                        color = Theme.color.text.secondary,
                        fontSize = fontSize.value,
                        textAlign = TextAlign.Start,
                        style = Theme.typography.text.t12.regular
                    )
                },
                isError = false,
                textStyle = Theme.typography.text.t14.regular.copy(
                    color = Theme.color.text.primary
                ),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences
                ),
                singleLine = true,
                maxLines = 1,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    unfocusedBorderColor = Theme.color.background.canvas,
                    unfocusedLabelColor = Theme.color.text.primary,
                    focusedBorderColor = Theme.color.background.canvas,
                    focusedLabelColor = Theme.color.text.primary,
                    cursorColor = Theme.color.text.primary
                )
            )
        }
        // Visibility follows isColorPaletteOpen alone: the palette fades and expands in when it is
        // true, and fades and shrinks out when it is false.
        AnimatedVisibility(
            visible = isColorPaletteOpen,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            // A picked color is passed on unchanged; the palette stays open until the caller
            // changes isColorPaletteOpen.
            ColorPaletteSelector(selectedColor) { color -> onColorSelected(color) }
        }
    }
}

/**
 * Stateless toggle: it shows the open state it is given, and a click only reports the inverted
 * value through onCheckedChange.
 */
@Composable
private fun ColorCircleToggleButton(
    eventColor: EventColorPalette,
    active: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // RoundedCornerShape(50) rounds the corners by 50 percent, giving a pill shape that also
    // bounds the 24.dp ripple.
    Row(
        modifier =
        Modifier
            .clip(RoundedCornerShape(50))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    bounded = true,
                    radius = 24.dp,
                    color = Theme.color.pressState.primary
                ),
                onClick = { onCheckedChange(!active) }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(18.dp)
                .background(
                    color = eventColor.eventColors.active,
                    shape = CircleShape
                )
        )
        Spacer(modifier = Modifier.width(2.dp))
        // The arrow cross-fades over 200 ms whenever active changes: true shows the drop-down icon
        // and false shows the drop-up icon.
        AnimatedContent(targetState = active,
            transitionSpec = {
                fadeIn(animationSpec = tween(200)) togetherWith
                    fadeOut(animationSpec = tween(200))
            },
            label = "ArrowSwitch",
            content = { isOpen ->
                Icon(
                    modifier = Modifier.size(16.dp),
                    painter = painterResource(
                        id = if (isOpen) R.drawable.ic_round_arrow_drop_down_24 else R.drawable.ic_round_arrow_drop_up_24
                    ),
                    contentDescription = "Drop down arrow",
                    tint = Theme.color.icon.tertiary
                )
            })
    }
}
