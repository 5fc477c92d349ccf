/*
 * Renders a controlled multi-line outlined text field, with an optional counter row beneath it.
 * The caller owns the text: the field shows `value` and passes each edit straight to
 * `onValueChange`, and `maxLength` is only displayed here, with no trimming of the text. Local
 * focus state lets the counter row hide the count while the field is empty and unfocused. Once the
 * length passes `maxLength`, a warning label appears on the left and the counter switches to
 * critical colours.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun MultiLineInputField(
    modifier: Modifier = Modifier,
    value: String,
    testTag: String,
    placeholder: String = "",
    style: TextStyle =
        Theme.typography.text.t14.regular.copy(
            color = Theme.color.text.primary,
        ),
    onValueChange: (String) -> Unit,
    showCounter: Boolean = false,
    maxLength: Int = defaultMaxCharacterLength,
) {
    val focusRequester = remember { FocusRequester() }
    // Set by the field's focus callback and read only by the counter row, to choose between the
    // spacer and the counter.
    var isFocused by remember { mutableStateOf(false) }
    // This is recomputed only when `value` or `maxLength` changes. The comparison is strict, so
    // 500 characters against a limit of 500 shows no error, while 501 does.
    val showErrorMessage = remember(value, maxLength) { value.length > maxLength }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier =
                modifier
                    .customTestTag(testTag)
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Each focus change writes this state and triggers recomposition, so the
                        // counter appears as soon as an empty field gains focus.
                        isFocused = it.isFocused
                    }.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            textStyle = style,
            placeholder = {
                if (placeholder.isNotEmpty()) {
                    // An empty placeholder string renders nothing in the slot.
                    Text(
                        text = placeholder,
                        color = Theme.color.text.secondary,
                        style = Theme.typography.text.t14.regular,
                    )
                }
            },
            colors =
                TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = Theme.color.border.focus,
                    unfocusedBorderColor = Theme.color.border.inputDisabled,
                ),
        )
        // Without the counter, the focus state and the error flag have no visible effect.
        if (showCounter) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                if (showErrorMessage) {
                    WordLimitReachedLabel()
                } else {
                    // With `SpaceBetween`, this spacer fills the start slot, so the counter stays
                    // pinned to the end.
                    Spacer(Modifier.width(20.dp))
                }
                if (!isFocused &&
                    value.isEmpty()
                ) {
                    // An empty, unfocused field shows this spacer instead of the count. It keeps
                    // 8dp of height in the row.
                    Spacer(Modifier.height(8.dp))
                } else {
                    WordLimitCounter(
                        count = value.length,
                        maxLength = maxLength,
                    )
                }
            }
        }
    }
}

/**
 * Tagged "error_message" so UI tests can find it. The icon has a null content description, so only
 * the text is announced.
 */
@Composable
private fun WordLimitReachedLabel(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.testTag("error_message"),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_generic_error),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Theme.color.icon.critical,
        )
        Text(
            text = stringResource(R.string.android_design_system_character_limit_exceeded),
            color = Theme.color.text.critical,
            style = Theme.typography.text.t14.regular,
        )
    }
}

@Composable
private fun WordLimitCounter(
    modifier: Modifier = Modifier,
    count: Int,
    maxLength: Int,
    textColor: Color = Theme.color.text.primary,
    errorTextColor: Color = Theme.color.text.critical,
    progressColor: Color = Theme.color.icon.accent,
    errorProgressColor: Color = Theme.color.icon.critical,
) {
    // This value can go negative. For example, with `maxLength` 500 and `count` 510 it is -10,
    // which is displayed as "-10".
    val remaining by remember(count, maxLength) { derivedStateOf { maxLength - count } }
    // True only when `count` exceeds `maxLength`, the same condition that shows the caller's error
    // label.
    val isOverLimit by remember(remaining) { derivedStateOf { remaining < 0 } }

    val progress =
        remember(
            remaining,
            maxLength,
        ) {
            // The fraction of characters still available. For example, 100 typed of 500 gives 400
            // / 500 = 0.8, so the ring empties as the user types. A negative `remaining` is
            // clamped to 0.
            remaining.coerceAtLeast(0).toFloat() / maxLength
        }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = remaining.toString(),
            color = if (isOverLimit) errorTextColor else textColor,
            style = Theme.typography.text.t14.regular,
        )

        // Over the limit, the ring is drawn full in the critical colour rather than empty.
        CircularProgressIndicator(
            progress = if (isOverLimit) 1f else progress,
            modifier = Modifier.size(16.dp),
            color = if (isOverLimit) errorProgressColor else progressColor,
            strokeWidth = 2.dp,
            backgroundColor = Theme.color.icon.tertiary,
        )
    }
}

/**
 * The limit used when the caller passes no `maxLength`.
 */
private const val defaultMaxCharacterLength = 500
