/*
 * Shows an appointment note beside a notes icon and collapses long notes to four lines with a
 * toggle to expand them. The first layout runs with no line limit and reports its line count
 * through onTextLayout. Once that count reaches four, composition marks the text as overflowed,
 * which freezes the recorded count so later clamped layouts cannot lower it. The toggle then flips
 * expanded between the four-line cap and no cap.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.common_composables.LinkifyText
import com.nordevio.eventplugin.common_composables.ExpandableTextWithIcon

@Composable
fun AppointmentNote(
    noteText: String
) {
    var expanded by remember { mutableStateOf(false) }
    // Once set, this stays true for as long as the composable is remembered; nothing resets it,
    // even if noteText changes.
    var textOverflowed by remember { mutableStateOf(false) }
    // Starts at 1 so the first layout is unclamped and can measure the note's full line count.
    var lineCount by remember { mutableStateOf(1) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Theme.color.background.canvas),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_icon_notes),
            contentDescription = stringResource(id = R.string.event_widget_notes_icon),
            modifier = Modifier
                .customTestTag(tag = "note_icn")
                .padding(top = 1.dp, end = 16.dp)
                .size(20.dp),
            tint = Theme.color.icon.tertiary
        )
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val modifier = Modifier.customTestTag(tag = "notes").padding(top = 1.dp, bottom = 6.dp)
            // Long notes are collapsed to four lines unless expanded
            val maxLines = if (lineCount >= 4) {
                // Set during composition, which stops onTextLayout from updating lineCount from
                // here on.
                textOverflowed = true
                if (expanded) {
                    Int.MAX_VALUE
                } else {
                    4
                }
            } else {
                Int.MAX_VALUE
            }

            val onTextLayout: (TextLayoutResult) -> Unit = remember {
                {
                    if (!textOverflowed) {
                        // The count is frozen once overflowed, because a layout clamped to four
                        // lines would report only four and hide the toggle below.
                        lineCount = it.lineCount
                    }
                }
            }

            LinkifyText(
                text = noteText,
                modifier = modifier,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                onTextLayout = onTextLayout
            )

            // The check is strictly more than four, so a note of exactly four lines is capped but
            // gets no toggle. A 7-line note measures 7, shows 4, and the toggle switches it to all
            // 7.
            if (lineCount > 4) {
                ExpandableTextWithIcon(expanded, {expanded = !expanded})
            }
        }
    }
}
