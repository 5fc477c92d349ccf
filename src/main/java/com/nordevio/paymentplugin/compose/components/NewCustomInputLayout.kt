/*
 * Renders a payment amount entry card: one outlined text field that either shows the caller's text
 * as is or adds a currency prefix or percentage suffix to it, and strips that decoration before
 * passing edits back. The caller owns the text: contentText goes in, each edit comes back through
 * onTextChanged, and the field changes only after the caller recomposes with a new value. One
 * BringIntoViewRequester is shared by a window-wide layout listener and the field's focus events,
 * so both layout passes and gaining focus scroll the card into view through the given coroutine
 * scope. selectionText places the cursor in the decorated text, and replaceText removes the
 * decoration from edits.
 */
package com.nordevio.paymentplugin.compose.components

import android.view.ViewTreeObserver
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.androiddesignsystem.utils.getOutlinedTextFieldColors
import com.nordevio.paymentplugin.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Custom input layout with the ability to receive values.
 *
 * NewCustomInputLayout is a UI component designed to display a
 * custom view input with text input field. It features a card-based layout, header
 * text, content text, and the ability to handle focus changes and keyboard events.
 * An optional footer text can be shown inside the component when there is no error.
 *
 * @param headerText The label text of the input field.
 * @param contentText The content text displayed within the input field.
 * @param onTextChanged A callback function to handle text changes within
 * the input field.
 * @param onFocusChange A callback function to handle focus changes.
 * @param isError A boolean indicating an error state; when true the footer is hidden.
 */
@Composable
fun NewCustomInputLayout(
    headerText: String,
    contentText: String,
    onTextChanged: (String) -> Unit,
    onFocusChange: (FocusState) -> Unit,
    isError: Boolean = false,
    currencyPrefix: String = "$",
    showFooter: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
    unitText: String = stringResource(id = R.string.payment_amount),
    footerText: String = "",
    backgroundColor: Color = Theme.color.background.canvas,
    requester: BringIntoViewRequester = BringIntoViewRequester(),
    scope: CoroutineScope = rememberCoroutineScope(),
    bottomPadding: Dp = 0.dp,
    showLabel: Boolean = false,
    testTag: String = "customInputTag",
) {
    // This can be null when no keyboard controller is available, so the Done action calls hide()
    // through a safe call and does nothing in that case.
    val keyboardController = LocalSoftwareKeyboardController.current
    // This is reset to false on every composition and set only in the percentage branch below. The
    // selection it feeds is computed during the same composition. The onValueChange lambda
    // captures the variable itself, so it reads whatever value the latest composition left.
    var showPercentage = false
    // The host Android view is used only for its ViewTreeObserver. The listener registered there
    // hears layout passes of the whole view tree, not just this card.
    val view = LocalView.current
    // Keyed on the view and the requester, so the listener is re-added when either changes and
    // removed when the composable leaves. Without the removal, later layouts would keep launching
    // into a scope tied to a composition that is gone.
    DisposableEffect(view, requester) {
        // Every global layout pass launches a new bringIntoView request, including passes caused
        // by other views, such as a window resize. Frequent layouts therefore launch frequent
        // scroll requests into the same scope.
        val globalLayoutListener =
            ViewTreeObserver.OnGlobalLayoutListener {
                // On every global layout change, bring the card into view
                scope.launch { requester.bringIntoView() }
            }
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }
    // Define the Card
    Card(
        modifier =
        Modifier
            .fillMaxWidth()
            .composed { this }.bringIntoViewRequester(requester)
            .padding(bottom = bottomPadding),
        shape = RoundedCornerShape(10.dp),
        backgroundColor = backgroundColor,
        elevation = 0.dp,
    ) {
        // Define the Column within the Card
        Column(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 20.dp,
                    top = 10.dp,
                    end = 20.dp,
                ).height(72.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The Box stacks the text field and the optional footer in the same 72dp area. The
            // footer is drawn over the field, at the end edge, and is not placed below it.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // With showLabel set, the field shows contentText exactly as given and returns raw
                // edits. No prefix, suffix, cursor placement or stripping is applied.
                if (showLabel) {
                    OutlinedTextField(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .onFocusChanged {
                                    // Every focus change, including losing focus, is forwarded to
                                    // the caller unchanged.
                                    onFocusChange(it)
                                }.onFocusEvent { focusState ->
                                    if (focusState.isFocused || focusState.hasFocus) {
                                        // A focus event where this field or one of its children is
                                        // focused also scrolls the card into view. It uses the
                                        // same requester and scope as the global layout listener.
                                        scope.launch {
                                            requester.bringIntoView()
                                        }
                                    }
                                },
                        value = contentText,
                        onValueChange = { onTextChanged(it) },
                        textStyle =
                            Theme.typography.text.t16.regular.copy(
                                color = Theme.color.text.accent,
                            ),
                        label = {
                            Text(headerText)
                        },
                        keyboardOptions = keyboardOptions,
                        keyboardActions =
                            KeyboardActions(
                                onDone = {
                                    keyboardController?.hide()
                                },
                            ),
                        singleLine = true,
                        maxLines = 1,
                        shape = RoundedCornerShape(12.dp),
                        colors =
                        getOutlinedTextFieldColors(),
                    )
                } else {
                    // This builds the text the user sees from the caller's raw value. The
                    // percentage case is detected by comparing unitText with the localized
                    // percentage string, so the comparison depends on the current locale's
                    // resource.
                    val displayedValue =
                        if (unitText == stringResource(id = R.string.payment_percentage) || currencyPrefix.isEmpty()) {
                            // Example: unitText is the percentage string and contentText is " 12
                            // ". The trimmed value gives "12%", and showPercentage becomes true so
                            // that the cursor and edit handling treat the "%" as decoration.
                            if (unitText == stringResource(id = R.string.payment_percentage) && contentText.isNotEmpty()) {
                                showPercentage = true
                                "${contentText.trim()}%"
                            } else {
                                // If the percentage text is empty, or the prefix is empty and the
                                // unit is not percentage, the raw contentText is shown untrimmed,
                                // with no decoration.
                                contentText
                            }
                        } else {
                            "${if (unitText == stringResource(id = R.string.payment_percentage) || contentText.isEmpty()) "" else currencyPrefix}$contentText"
                        }
                    // The TextFieldValue is rebuilt from contentText on every composition. Any
                    // cursor position or selection the user makes is replaced by selectionText's
                    // result at the next recomposition.
                    OutlinedTextField(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .onFocusChanged {
                                    onFocusChange(it)
                                }.onFocusEvent { focusState ->
                                    if (focusState.isFocused || focusState.hasFocus) {
                                        scope.launch {
                                            requester.bringIntoView()
                                        }
                                    }
                                }.customTestTag(testTag),
                        value =
                            TextFieldValue(
                                text = displayedValue,
                                selection =
                                    selectionText(
                                        currencyPrefix,
                                        "%",
                                        contentText.trim(),
                                        showPercentage,
                                    ),
                            ),
                        onValueChange = {
                            onTextChanged(
                                replaceText(
                                    value = it,
                                    currencyPrefix = currencyPrefix,
                                    showPercentage = showPercentage,
                                ),
                            )
                        },
                        textStyle =
                            Theme.typography.text.t16.regular.copy(
                                color = Theme.color.text.accent,
                            ),
                        label = {
                            Text(headerText)
                        },
                        keyboardOptions = keyboardOptions,
                        keyboardActions =
                            KeyboardActions(
                                onDone = {
                                    keyboardController?.hide()
                                },
                            ),
                        singleLine = true,
                        maxLines = 1,
                        shape = RoundedCornerShape(12.dp),
                        colors =
                        getOutlinedTextFieldColors(),
                    )
                }
                // The footer appears only when both conditions hold. An error state hides it even
                // when showFooter is true.
                if (!isError&&showFooter) {
                    Column(
                        modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 20.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.End,
                    ) {
                        // footerText is shown as given; it does not change with contentText or the
                        // unit.
                        Text(
                            text = footerText,
                            style =
                            Theme.typography.text.t16.regular.copy(
                                color = Theme.color.text.primary,
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Returns a collapsed selection, which is a cursor with no range, as an offset into the displayed
 * text. In percentage mode the offset is the trimmed content length, so for "12%" it is 2 and the
 * cursor sits just before "%". Typed digits then land ahead of the suffix. In every other case the
 * offset is the content length plus the prefix length plus the suffix length.
 */
private fun selectionText(
    currencyPrefix: String,
    percentageSuffix: String,
    contentText: String,
    showPercentage: Boolean,
) = TextRange(if (showPercentage) contentText.length else contentText.length + currencyPrefix.length + percentageSuffix.length)

/**
 * Turns the field's new text back into the raw value reported through onTextChanged. The "%" check
 * runs first, so a text containing both a prefix and "%" loses only the "%". Example: typing 3 at
 * the cursor in "12%" gives "123%", which returns "123".
 */
private fun replaceText(
    value: TextFieldValue,
    currencyPrefix: String,
    showPercentage: Boolean,
): String {
    // All occurrences are removed, not just a trailing one, so a "%" the user types in the middle
    // is also dropped.
    return if (value.text.contains("%")) {
        value.text.replace("%", "")
    } else if (value.text.contains(currencyPrefix)) {
        // Example: with prefix "$", typing 0 at the end of "$25" gives "$250", which returns
        // "250". Every occurrence of the prefix text is removed.
        value.text.replace(currencyPrefix, "")
    } else if (value.text.contains(currencyPrefix) && showPercentage) {
        value.text.replace(currencyPrefix, "")
    } else {
        // Text with neither "%" nor the prefix, such as text after the user deletes the prefix, is
        // passed through unchanged.
        value.text
    }
}
