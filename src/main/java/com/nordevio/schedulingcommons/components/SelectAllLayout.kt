/*
 * Draws a select-all header for a list of schedule types. It shows how many selected entries match
 * those types out of the total, a select-all label, and a check icon. Tapping the row reports the
 * opposite of allSelected through onSelectAllClicked, so the caller owns the selection state and
 * must pass updated values back in. When itemList is empty, nothing is drawn.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.jdo.ListItem

@Composable
fun SelectAllLayout(
    itemList: List<ScheduleType>,
    onSelectAllClicked: (select: Boolean) -> Unit,
    allSelected: Boolean,
    selectedItemList: List<ListItem>,
) {
    // With no items there is nothing to select, so no "0 of 0" header is drawn.
    if (itemList.isNotEmpty()) {
        // Counts the selected entries whose id appears in itemList
        var selectedCount = 0
        // Each selected entry counts once per occurrence if any item in itemList has the same id.
        // An entry whose item is null never matches. For example, item ids 1, 2, 3 and selected
        // ids 2, 5 and null give a count of 1. The list that map returns is discarded.
        selectedItemList.map {
            itemList.any { item ->
                item.id == it.item?.id
            }.also { selected ->
                if (selected) {
                    selectedCount++
                }
            }
        }
        // Padding before clip keeps the rounded ripple area inset from the edges. The padding
        // after clickable lies inside the tappable, rounded area.
        Row(
            modifier = Modifier
                .customTestTag("select_all")
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 10.dp, top = 8.dp, end = 10.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(
                        color = Theme.color.pressState.primary
                    ),
                ) { onSelectAllClicked(!allSelected) }
                .padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the count text fill the spare width, which pushes the label and icon
            // to the end. The format string takes the selected count and then the item total.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                text = java.lang.String.format(
                    stringResource(R.string.scheduling_commons_selection_selected_counts),
                    selectedCount,
                    itemList.size
                ),
                color = Theme.color.text.primary,
                style = Theme.typography.text.t16.strong,
                textAlign = TextAlign.Start
            )
            Text(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 8.dp),
                text = stringResource(R.string.scheduling_commons_common_select_all_text),
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t12.regular,
                textAlign = TextAlign.Start,
            )
            // The icon depends only on allSelected, not on selectedCount.
            Image(
                modifier = Modifier.size(24.dp),
                painter = if (allSelected) painterResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_generic_selected_check)
                else painterResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_generic_unselected_check),
                contentDescription = "Selection Button",
            )
        }
    }
}
