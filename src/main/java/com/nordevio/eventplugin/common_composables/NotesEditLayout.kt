/*
 * Renders a notes row made of an icon, a one-line label and a text field. The field shows
 * contentText, sends edits out through onTextChanged and reports focus through onFocusChange. When
 * editable, tapping the row moves focus to the field through the caller's FocusRequester, and
 * focus or edits scroll the field into view. When read-only, that tap and a trailing button both
 * call onProClicked instead. Remembered local state (focus, measured line count, expanded flag,
 * label size and colour) is set from focus and text-layout callbacks and read on the next
 * composition; while unfocused, a note measured at four or more lines is clamped to four with a
 * toggle to show all.
 */
package com.nordevio.eventplugin.common_composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.GetProIconButton
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.google.accompanist.insets.ProvideWindowInsets
import kotlinx.coroutines.launch

/**
 * The caller owns the text, so an edit shows only once the caller passes the new value back as
 * contentText. readOnly defaults to true, so callers must pass false to get an editable field.
 */
@Composable
fun NotesEditLayout(
    contentText: String,
    onTextChanged: (String) -> Unit,
    onFocusChange: (FocusState) -> Unit,
    @DrawableRes iconRes: Int = R.drawable.ic_icon_notes,
    focusRequester: FocusRequester,
    readOnly: Boolean = true,
    onProClicked: () -> Unit,
) {
    // Sets the label's font size. onFocusEvent sets it to 12.sp while focused, 14.sp when
    // unfocused with empty content, and 12.sp otherwise, so an empty unfocused field gives a 14.sp
    // label.
    var textSize by remember {
        mutableStateOf(12.sp)
    }

    // Copies the field's focus from onFocusEvent and stays false until the first event arrives. It
    // decides the placeholder branch, the row padding, the maxLines cap and whether the expand
    // toggle is shown.
    var focused by remember {
        mutableStateOf(false)
    }

    // Starts as the secondary text colour, and each focus event sets it back to that same colour.
    var textColor by remember {
        mutableStateOf(Theme.color.text.secondary)
    }

    // Resolved on every composition and used as the label text in both branches below.
    val placeholderText = stringResource(R.string.event_widget_common_notes_place_holder_text,)

    // Attached to the text column only in editable mode, and driven both by focus gain and by each
    // accepted edit.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Coroutines started here are tied to this composable and are cancelled when it leaves the
    // composition.
    val scope = rememberCoroutineScope()

    // State for expandable text
    var expanded by remember { mutableStateOf(false) }
    // While true, onTextLayout leaves lineCount alone, so the count measured before the four-line
    // clamp is not replaced by the count from the clamped layout.
    var lineCountLocked by remember { mutableStateOf(false) }
    // Starts at 1 and is updated from the field's layout result. A value of 4 or more turns on
    // both the clamp and the toggle.
    var lineCount by remember { mutableStateOf(1) }

    // Focusing the field resets the toggle, so a long note starts collapsed at four lines again
    // after focus leaves.
    if (focused) {
        expanded = false
    }

    // Supplies window inset values to everything composed inside it.
    ProvideWindowInsets {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = Theme.color.pressState.primary),
                    onClick = {
                        if (!readOnly) {
                            // The requester is attached only when the field is editable, which
                            // matches this branch.
                            focusRequester.requestFocus()
                        } else {
                            // In read-only mode a tap anywhere on the row does the same thing as
                            // the trailing pro button.
                            onProClicked()
                        }
                    }
                )
                .then(
                    if (readOnly && contentText.isEmpty() && !focused) {
                        // Symmetric vertical padding when content is centered
                        Modifier.padding(horizontal = 10.dp, vertical = 16.dp)
                    } else {
                        // Normal padding when content is at top
                        Modifier.padding(start = 10.dp, top = 16.dp, end = 10.dp, bottom = 5.dp)
                    }
                ),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = if (readOnly && contentText.isEmpty()) {
                // For example, a read-only row with empty text centres the icon and placeholder
                // and uses 16.dp top and bottom padding. This alignment check does not look at
                // focus, while the padding check does.
                Alignment.CenterVertically // Center vertically when empty
            } else {
                Alignment.Top // Keep original alignment when has content
            }
        ) {
            // Pins the 20.dp icon to the top, so it stays beside the first line when the note
            // grows.
            Box(contentAlignment = Alignment.TopCenter) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = stringResource(R.string.event_widget_notes_icon),
                    modifier = Modifier
                        .customTestTag("notes")
                        .size(20.dp),
                    tint = Theme.color.icon.tertiary,
                )
            }
            // Takes the width left after the icon and its 20.dp gap, and holds the text column
            // plus, in read-only mode, the pro button.
            Row (
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weighted so the pro button keeps its own width. In editable mode the focus and
                // bring-into-view modifiers sit on the whole column, so the label, field and
                // toggle scroll into view together.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .then(
                            if (!readOnly) {
                                Modifier
                                    .focusRequester(focusRequester)
                                    .bringIntoViewRequester(bringIntoViewRequester)
                            } else {
                                Modifier
                            }
                        ),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                )
                {
                    // The placeholder-only branch applies just when the row is read-only, empty
                    // and unfocused. In every other case the label, the field and possibly the
                    // toggle are shown.
                    if (readOnly && contentText.isEmpty() && !focused) {
                        // Show placeholder text in secondary color when readonly and empty
                        Text(
                            modifier = Modifier.customTestTag("notes"),
                            text = placeholderText,
                            color = Theme.color.text.secondary,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.text.t14.regular
                        )
                    } else {
                        // Original TextField logic for editable or non-empty text
                        Text(
                            modifier = Modifier.customTestTag("notes"),
                            text = placeholderText,
                            color = textColor,
                            fontSize = textSize,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.text.t12.regular
                        )

                        // Calculate maxLines based on focus and expanded state
                        val maxLinesValue = if (!focused) {
                            // Example: an unfocused note laid out at 6 lines is capped at 4 unless
                            // expanded is set. At 3 lines it is uncapped. While focused the cap is
                            // 100 whatever the count.
                            if (lineCount >= 4) {
                                // Once the field has laid out at 4 or more lines while unfocused,
                                // this flag stops onTextLayout from updating lineCount. Editing
                                // the text clears it, so lineCount is measured again after later
                                // edits.
                                lineCountLocked = true
                                // The toggle chooses between the four-line preview and the full
                                // text.
                                if (expanded) Int.MAX_VALUE else 4
                            } else {
                                Int.MAX_VALUE
                            }
                        } else {
                            // A fixed cap while editing. The toggle is hidden in this state, so no
                            // collapse applies.
                            100
                        }

                        // A controlled field: its value always comes from contentText, and input
                        // in read-only mode is dropped in onValueChange.
                        BasicTextField(
                            value = contentText,
                            onValueChange = { text ->
                                if (!readOnly) {
                                    // Clearing the lock after reporting the edit lets the next
                                    // layout measure lineCount again, so adding or removing lines
                                    // updates the threshold.
                                    onTextChanged(text)
                                    lineCountLocked = false
                                    // bringIntoView suspends, so it runs in the remembered scope
                                    // rather than in the callback itself.
                                    scope.launch {
                                        bringIntoViewRequester.bringIntoView()
                                    }
                                }
                            },
                            modifier = Modifier
                                .customTestTag("notes_info")
                                .fillMaxWidth()
                                .onFocusEvent { focusState ->
                                    if (!readOnly && focusState.isFocused) {
                                        // Keeps the focused field visible, for example when the
                                        // keyboard opens over it.
                                        scope.launch {
                                            bringIntoViewRequester.bringIntoView()
                                        }
                                    }
                                    // These updates run on every focus event, including losing
                                    // focus, so label size and focus-dependent layout follow each
                                    // change.
                                    focused = focusState.isFocused
                                    textColor = Theme.color.text.secondary
                                    textSize = if (focusState.isFocused) {
                                        12.sp
                                    } else {
                                        if (contentText.isEmpty()) 14.sp else 12.sp
                                    }
                                    // Forwarded after the local state is updated, so the caller
                                    // sees the same focus state that the next composition uses.
                                    onFocusChange(focusState)
                                },
                            enabled = !readOnly,
                            readOnly = readOnly,
                            textStyle = Theme.typography.text.t14.regular.copy(
                                color = if (readOnly) {
                                    // The read-only field is also disabled, so it takes no focus
                                    // or input and shows in the disabled colour.
                                    Theme.color.text.disabled
                                } else {
                                    Theme.color.text.primary
                                }
                            ),
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Sentences
                            ),
                            maxLines = maxLinesValue,
                            onTextLayout = { textLayoutResult ->
                                if (!lineCountLocked) {
                                    // With the lock clear, the count comes from the current
                                    // layout, which the maxLines cap above can limit.
                                    lineCount = textLayoutResult.lineCount
                                }
                            }
                        )

                        // Add View More/Less link below TextField if:
                        // 1. Not in edit mode (not focused)
                        // 2. Content has 4 or more lines
                        if (!focused && lineCount >= 4) {
                            // Shown only while unfocused with at least 4 measured lines. The
                            // toggle flips expanded, which selects between 4 and unlimited lines
                            // above.
                            ExpandableTextWithIcon(
                                expanded = expanded,
                                onClick = { expanded = !expanded }
                            )
                        }
                    }
                }

                // Shown only in read-only mode, alongside the row-wide tap that calls the same
                // callback.
                if (readOnly) {
                    GetProIconButton(
                        onClick = {
                            onProClicked()
                        }
                    )
                }
            }
        }
    }
}

/**
 * The preview callbacks do nothing, so typing in a preview does not change the displayed text.
 */
@Preview(showBackground = true, name = "Notes Edit Layout - Empty")
@Composable
private fun NotesEditLayoutEmptyPreview() {
    NotesEditLayout(
        contentText = "",
        onTextChanged = {},
        onFocusChange = {},
        focusRequester = FocusRequester(),
        readOnly = false,
        onProClicked = {}
    )
}

/**
 * Editable and focusable, with a single short line of text that stays below the four-line
 * threshold.
 */
@Preview(showBackground = true, name = "Notes Edit Layout - With Text")
@Composable
private fun NotesEditLayoutWithTextPreview() {
    NotesEditLayout(
        contentText = "This is a sample note with some content.",
        onTextChanged = {},
        onFocusChange = {},
        focusRequester = FocusRequester(),
        readOnly = false,
        onProClicked = {}
    )
}

/**
 * Five newline-separated lines, so the unfocused layout reaches the four-line threshold and the
 * toggle appears.
 */
@Preview(showBackground = true, name = "Notes Edit Layout - Multi-line Text")
@Composable
private fun NotesEditLayoutWithMultilineTextPreview() {
    NotesEditLayout(
        contentText = "This is a longer note with multiple lines.\nIt contains several sentences to demonstrate how the layout handles multiline content.\nThe text should wrap properly and show the expandable feature when needed.\nLine 4 of the note to trigger view more button.\nLine 5 to ensure we have enough content.",
        onTextChanged = {},
        onFocusChange = {},
        focusRequester = FocusRequester(),
        readOnly = false,
        onProClicked = {}
    )
}

/**
 * Read-only with empty text, so the placeholder branch and centred alignment are used, with the
 * pro button at the end.
 */
@Preview(showBackground = true, name = "Notes Edit Layout - Pro Mode Empty")
@Composable
private fun NotesEditLayoutProEmptyPreview() {
    NotesEditLayout(
        contentText = "",
        onTextChanged = {},
        onFocusChange = {},
        focusRequester = FocusRequester(),
        readOnly = true,
        onProClicked = {}
    )
}

/**
 * Read-only with short text: the field is disabled, in the disabled colour, next to the pro
 * button.
 */
@Preview(showBackground = true, name = "Notes Edit Layout - Pro Mode With Text")
@Composable
private fun NotesEditLayoutProWithTextPreview() {
    NotesEditLayout(
        contentText = "This is a read-only note in pro mode.",
        onTextChanged = {},
        onFocusChange = {},
        focusRequester = FocusRequester(),
        readOnly = true,
        onProClicked = {}
    )
}

/**
 * Read-only multi-line text shows the four-line clamp and toggle together with the pro button.
 */
@Preview(showBackground = true, name = "Notes Edit Layout - Pro Mode Multi-line")
@Composable
private fun NotesEditLayoutProMultilinePreview() {
    NotesEditLayout(
        contentText = "This is a longer read-only note in pro mode.\nIt contains multiple lines to show how the disabled state looks with more content.\nThe GetProIconButton should be center-aligned with this text.\nLine 4 to trigger view more functionality.\nLine 5 for additional content display.",
        onTextChanged = {},
        onFocusChange = {},
        focusRequester = FocusRequester(),
        readOnly = true,
        onProClicked = {}
    )
}

/**
 * Six lines: collapsed, only the first four show until the toggle is used.
 */
@Preview(showBackground = true, name = "Notes Edit Layout - View More Collapsed")
@Composable
private fun NotesEditLayoutViewMoreCollapsedPreview() {
    NotesEditLayout(
        contentText = "Line 1: This note has enough content to show the view more button.\nLine 2: When collapsed, only first 4 lines are visible.\nLine 3: Additional content here to demonstrate the feature.\nLine 4: This should be the last visible line when collapsed.\nLine 5: This line should be hidden initially.\nLine 6: More hidden content here.",
        onTextChanged = {},
        onFocusChange = {},
        focusRequester = FocusRequester(),
        readOnly = false,
        onProClicked = {}
    )
}

/**
 * The same clamp in read-only mode, where the field is disabled but the toggle still works.
 */
@Preview(showBackground = true, name = "Notes Edit Layout - Pro Mode View More")
@Composable
private fun NotesEditLayoutProViewMorePreview() {
    NotesEditLayout(
        contentText = "Line 1: Read-only note with view more functionality.\nLine 2: This demonstrates the expandable feature in pro mode.\nLine 3: The GetProIconButton remains center-aligned.\nLine 4: Last visible line when collapsed.\nLine 5: Hidden content in collapsed state.\nLine 6: More content to demonstrate scrolling.",
        onTextChanged = {},
        onFocusChange = {},
        focusRequester = FocusRequester(),
        readOnly = true,
        onProClicked = {}
    )
}

/**
 * Stacks three read-only variants (empty, short and multi-line) to compare their heights and
 * alignment in one column.
 */
@Preview(showBackground = true, name = "Notes Edit Layout - In Column Pro Mode")
@Composable
private fun NotesEditLayoutInColumns() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Empty state
        NotesEditLayout(
            contentText = "",
            onTextChanged = {},
            onFocusChange = {},
            focusRequester = FocusRequester(),
            readOnly = true,
            onProClicked = {}
        )

        // With text
        NotesEditLayout(
            contentText = "This is a read-only note in pro mode.",
            onTextChanged = {},
            onFocusChange = {},
            focusRequester = FocusRequester(),
            readOnly = true,
            onProClicked = {}
        )

        // Multi-line
        NotesEditLayout(
            contentText = "This is a longer read-only note in pro mode.\nIt contains multiple lines to show how the disabled state looks with more content.\nThe GetProIconButton should be center-aligned with this text.\nLine 4 to trigger view more functionality.\nLine 5 for additional content display.",
            onTextChanged = {},
            onFocusChange = {},
            focusRequester = FocusRequester(),
            readOnly = true,
            onProClicked = {}
        )
    }
}
