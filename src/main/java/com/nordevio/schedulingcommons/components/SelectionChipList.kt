/*
 * Shows a horizontally scrolling row of pill-shaped chips, one for each entry in selectedListItem,
 * each with the item's title and a small close icon. Tapping either the title or the icon passes
 * that chip's ListItem to onCloseClick. The composable keeps no state of its own, so a chip only
 * disappears when the caller removes the item and recomposes with the shorter list.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.CommonTestTags
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.androiddesignsystem.R
import com.nordevio.schedulingcommons.jdo.ListItem

@Composable
fun SelectionChipList(
    selectedListItem: List<ListItem>,
    onCloseClick: (ListItem) -> Unit
) {
    // Start padding is 20dp and end padding 12dp, with 8dp between chips. An empty list draws no
    // chips.
    LazyRow(
        modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // No key is given, so chips are tracked by position in the list, and the index is ignored.
        itemsIndexed(selectedListItem) { _, item ->
            Row(
                modifier = Modifier
                    .background(
                        Theme.color.background.neutralSecondary,
                        RoundedCornerShape(50)
                    )
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // A null item or title shows empty text and builds the test tag from an empty
                // string. Because clip comes before clickable, the ripple stays inside the 4dp
                // rounded corners, and the 2dp padding applied after clickable is part of the tap
                // area.
                Text(
                    text = item.item?.title ?: "",
                    modifier = Modifier
                        .customTestTag(CommonTestTags.normalizeToTestTag(item.item?.title ?: ""))
                        .clip(RoundedCornerShape(4.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = Theme.color.pressState.primary)
                        ) {
                            // Tapping the title reports the same event as tapping the close icon.
                            onCloseClick(item)
                        }
                        .padding(horizontal = 2.dp),
                    color = Theme.color.text.primary,
                    style = Theme.typography.text.t12.regular,
                )
                // The string template turns a null title into "null_capsule_close", while the text
                // tag above falls back to "".
                Icon(
                    painter = painterResource(R.drawable.ic_generic_close_small_grey),
                    contentDescription = stringResource(R.string.android_design_common_delete_chip_icon),
                    modifier = Modifier
                        .customTestTag("${item.item?.title}_capsule_close")
                        .size(16.dp)
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = Theme.color.pressState.primary)
                        ) {
                            // Each remembered interaction source belongs to its own chip's item
                            // scope, so ripples from different chips stay separate.
                            onCloseClick(item)
                        },
                    tint = Theme.color.icon.tertiary
                )
            }
        }
    }
}
