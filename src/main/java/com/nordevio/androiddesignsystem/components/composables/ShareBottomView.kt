/*
 * Shows a full-width strip that imePadding lifts above the soft keyboard, with a thin top divider,
 * one line of text and a bordered button that calls onShareClicked. Colors and text styles come
 * from Theme. When the text is null or blank, nothing is drawn.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun ShareBottomView(onShareClicked: () -> Unit, text: String?, buttonText: String) {
    // Null, empty or whitespace-only text returns before any layout, so the divider and button
    // disappear with it and callers need no check of their own.
    if (text.isNullOrBlank()) return
    Column(
        modifier = Modifier
            .imePadding()
            .background(color = Theme.color.background.canvas)
            .fillMaxWidth()
    ) {
        Divider(thickness = 1.dp, color = Theme.color.border.tertiary)
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .wrapContentHeight()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text whatever width remains after the button and spacer are
            // measured, so a long string ends in an ellipsis on a single line instead of squeezing
            // the button.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f),
                color = Theme.color.text.primary,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = Theme.typography.text.t16.regular
            )
            // Start padding alone gives this empty spacer an 8dp width, which is the fixed gap
            // between text and button.
            Spacer(modifier = Modifier.padding(start = 8.dp))
            CommonTextButton(
                modifier = Modifier.wrapContentSize(),
                buttonText = buttonText,
                border = BorderStroke(width = 1.dp, color = Theme.color.border.accent),
                textStyle = Theme.typography.text.t14.strong,
                onClick = onShareClicked,
            )
        }
    }
}

@Preview
@Composable
fun ShareBottomViewPreviewWithText() {
    ShareBottomView(onShareClicked = { }, text = "Tom and 1 other", buttonText = "Share")
}
