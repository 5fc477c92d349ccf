/*
 * A Compose text field for onboarding screens: a single-line BasicTextField sits inside a rounded
 * 1dp outline whose colour follows focus. Its decoration box lays out optional leading content,
 * then a hint label stacked above an optional country-code prefix and the input, then optional
 * trailing content. Focus is read from one remembered MutableInteractionSource and reported to the
 * caller through onFocusChange. The same focus state picks the border colour, the vertical padding
 * and the hint style. Three previews render the field empty, with text, and with text but a blank
 * hint.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components

import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.OnboardingTheme
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * The field is controlled: it shows only `value`, and every edit goes to onTextChange, so the
 * caller must pass the new text back as `value` or typing has no visible effect.
 */
@Composable
internal fun OnboardingOutlinedTextField(
    value: String,
    hint: String,
    testTag: String = "textField",
    countryCode: String? = null,
    readOnly: Boolean = false,
    isClickable: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onTextChange: (String) -> Unit,
    onClick: () -> Unit = {},
    leadingContent: @Composable (() -> Unit)? = null,
    trailingContent: @Composable (() -> Unit)? = null,
    onFocusChange: (Boolean) -> Unit = {},
) {
    val unfocusedColor = Theme.color.border.secondary
    val focusedColor = Theme.color.border.focus
    // This t12 primary-coloured style is applied to the hint while the field has focus; the two
    // styles below are chosen when it does not.
    val hintUnfocused = Theme.typography.text.t12.regular.copy(color = Theme.color.text.primary)
    val hintTextStylDisabled = Theme.typography.text.t12.regular.copy(color = Theme.color.text.secondary)
    val hintTextStyleFocused = Theme.typography.text.t16.regular.copy(color = Theme.color.text.secondary)
    // The source is remembered so the same instance survives recomposition. BasicTextField and the
    // clickable row both use it, so focus and press interactions land on the one source that
    // isFocused is read from.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // The effect is keyed on isFocused, so it reruns each time focus flips. It also runs once on
    // first composition, which reports false to the caller before any user action.
    LaunchedEffect(isFocused) { onFocusChange(isFocused) }
    // This value is used only as the default minimum width of the outline.
    val width = 335.dp

    // Outer container: rounded outline
    val outlineModifier =
        Modifier
            .border(
                border =
                    BorderStroke(
                        width = 1.dp,
                        brush =
                            SolidColor(
                                if (isFocused) focusedColor else unfocusedColor,
                            ),
                    ),
                shape = RoundedCornerShape(12.dp),
            ).height(52.dp)
            .fillMaxWidth()
            .defaultMinSize(minWidth = width)
    Box(
        modifier = outlineModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Pressing Done hides the keyboard and clears focus. That turns isFocused false, which
        // restores the border colour and fires onFocusChange(false).
        BasicTextField(
            value = value,
            onValueChange = onTextChange,
            modifier =
                Modifier
                    .customTestTag(testTag)
                    .height(72.dp)
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical =
                            if (isFocused ||
                                value.isNotBlank() ||
                                !countryCode.isNullOrBlank()
                            ) {
                                // The tighter 4dp leaves room for the small hint above the text.
                                // For example, typing "a" into an empty, unfocused field with no
                                // country code switches the padding from 12dp to 4dp.
                                4.dp
                            } else {
                                // The 12dp padding applies only when the field is unfocused,
                                // `value` is blank and countryCode is null or blank. In that state
                                // the hint alone fills the field.
                                12.dp
                            },
                    ),
            readOnly = readOnly,
            textStyle =
                Theme.typography.text.t16.regular
                    .copy(color = Theme.color.text.primary),
            keyboardOptions = keyboardOptions,
            keyboardActions =
                KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    },
                ),
            singleLine = true,
            maxLines = 1,
            interactionSource = interactionSource,
            decorationBox = { innerTextField ->
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .then(
                                if (isClickable) {
                                    // indication is null, so a click runs onClick with no ripple.
                                    Modifier.clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onClick = onClick,
                                    )
                                } else {
                                    // When isClickable is false, the row gets no click handling.
                                    Modifier
                                },
                            ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The 8dp gap is added only when leading content exists, so a field without it
                    // has no empty space on the left.
                    leadingContent?.let {
                        it.invoke()
                        Spacer(Modifier.width(8.dp))
                    }
                    // weight(1f) gives the column all the width left over between the leading and
                    // trailing content, which keeps trailing content at the end.
                    Column(
                        modifier = Modifier.fillMaxHeight().weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        if (hint.isNotBlank()) {
                            // Unfocused, the hint gets 2dp top padding; focused, it gets none.
                            Text(
                                text = hint,
                                modifier = if (isFocused) Modifier else Modifier.padding(top = 2.dp),
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style =
                                    if (isFocused) {
                                        // Focused: small primary-coloured hint.
                                        hintUnfocused
                                    } else if (!readOnly && value.isBlank()) {
                                        if (countryCode.isNullOrBlank()) {
                                            // Unfocused, editable, empty and with no country code:
                                            // the large t16 secondary style, so the hint reads
                                            // like a placeholder filling the field.
                                            hintTextStyleFocused
                                        } else {
                                            // A country code is present, so the hint stays small
                                            // even though the text is empty, leaving room for the
                                            // prefix row.
                                            hintTextStylDisabled
                                        }
                                    } else {
                                        // This covers the remaining cases: text has been entered
                                        // or the field is read-only. For example, readOnly = true
                                        // with value "" lands here.
                                        hintTextStylDisabled
                                    },
                            )

                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // The check is for null only, so a blank country code still draws
                                // an empty Text plus a 4dp gap. The padding check treats a blank
                                // code as absent, so 12dp padding is kept in that case.
                                if (countryCode != null) {
                                    Text(
                                        text = countryCode,
                                        modifier = Modifier.customTestTag("country_code"),
                                        color = Theme.color.text.primary,
                                        style = Theme.typography.text.t16.regular,
                                    )
                                    Spacer(Modifier.width(4.dp))
                                }
                                // The input sits on the same row right after the prefix, so the
                                // code and the typed number read as one line.
                                innerTextField.invoke()
                            }
                        } else {
                            innerTextField()
                        }
                    }
                    // The 8dp gap before trailing content mirrors the one after leading content.
                    trailingContent?.let {
                        Spacer(Modifier.width(8.dp))
                        it.invoke()
                    }
                }
            },
        )
    }
}

/**
 * Empty value with a hint: unfocused, this shows the large placeholder-style hint and 12dp
 * padding.
 */
@ThemeAwareComponentPreviews
@Composable
fun OnboardingOutlinedTextFieldPreview() {
    OnboardingTheme {
        OnboardingOutlinedTextField(
            value = "",
            hint = "Hint",
            onTextChange = {},
        )
    }
}

/**
 * With text present, the hint shrinks to the small secondary style above "Testing".
 */
@ThemeAwareComponentPreviews
@Composable
fun OnboardingOutlinedTextFieldWithTextPreview() {
    OnboardingTheme {
        OnboardingOutlinedTextField(
            value = "Testing",
            hint = "Hint",
            onTextChange = {},
        )
    }
}

@ThemeAwareComponentPreviews
@Composable
fun OnboardingOutlinedTextFieldWithEmptyHintAndTextPreview() {
    OnboardingTheme {
        OnboardingOutlinedTextField(
            value = "Testing",
            hint = "",
            onTextChange = {},
        )
    }
}
