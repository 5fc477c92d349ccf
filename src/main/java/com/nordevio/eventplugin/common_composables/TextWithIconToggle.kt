/*
 * Draws a tappable "show more"/"show less" row for expandable content, with the label and an arrow
 * icon beside it. The caller owns the state: `expanded` chooses the label, the test tag and the
 * arrow direction, and `onClick` only reports the tap. The row never flips `expanded` itself, so
 * the caller must update it for anything to change.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

@Composable
fun ExpandableTextWithIcon(
    expanded: Boolean,
    onClick: () -> Unit
) {
    // The tag names the action a tap would perform: "less" while expanded and "more" while
    // collapsed.
    val tag = if (expanded) "less" else "more"
    // `clickable` comes after `padding`, so the 1dp top and 6dp bottom padding lie outside the
    // tappable area.
    Row(
        modifier = Modifier
            .customTestTag(tag)
            .padding(top = 1.dp, bottom = 6.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label follows the same rule as the tag and offers the opposite of the current state.
        val text = if (expanded) {
            stringResource(R.string.event_widget_common_show_less_text)
        } else {
            stringResource(R.string.event_widget_common_show_more_text)
        }
        Text(
            text = text,
            color = Theme.color.text.secondary,
            fontSize = 14.sp,
        )
        // One drawable serves both states. It is rotated 180 degrees when expanded and left at 0
        // when collapsed.
        Icon(
            imageVector = ImageVector.vectorResource(id = com.nordevio.contactmodule.unified.R.drawable.ic_arrow_down_black),
            contentDescription = stringResource(R.string.event_widget_drop_down_button),
            modifier = Modifier
                .customTestTag("drop_down_icn")
                .padding(start = 4.dp)
                .rotate(if (expanded) 180f else 0f),
            tint = Theme.color.text.secondary
        )
    }
}
