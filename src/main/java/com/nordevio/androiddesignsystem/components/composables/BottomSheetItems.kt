/*
 * Renders a list of bottom-sheet rows from BottomSheetItemModel data, one tappable row per model,
 * stacked in a column. Each row shows an optional leading element, a single-line title and an
 * optional trailing element, and reports taps and long presses back to the caller with that row's
 * model. For each side, a custom composable in the model takes precedence over the plain icon
 * resource.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.BottomSheetItemModel
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * Items are placed in list order with no keys, so per-row remembered state is tied to position.
 * onItemLongClicked defaults to a no-op, but combinedClickable still receives a long-click handler
 * either way.
 */
@Composable
fun BottomSheetItems(
    modifier: Modifier = Modifier,
    spacing: Dp = 12.dp,
    sheetItemsList: List<BottomSheetItemModel>,
    onItemClicked: (BottomSheetItemModel) -> Unit,
    onItemLongClicked: (BottomSheetItemModel) -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        sheetItemsList.forEach {
            // Each row gets its own interaction source, so pressing one row shows the ripple only
            // on that row.
            val bottomSheetInteractionSource = remember { MutableInteractionSource() }

            val bottomSheetIndication = ripple(
                color = Theme.color.pressState.primary,
            )
            // Keying remember on the item and the callback rebuilds the lambda only when either
            // changes, so clickable keeps the same handler across recompositions. The same holds
            // for the click lambda below.
            val onBottomSheetItemLongClick: () -> Unit = remember(it, onItemLongClicked) {
                { onItemLongClicked(it) }
            }
            val onBottomSheetItemClick: () -> Unit = remember(it, onItemClicked) {
                { onItemClicked(it) }
            }

            // The caller's modifier is chained onto every row, not onto the column. Padding comes
            // before clip and clickable, so the 8dp bottom gap is neither rounded nor tappable.
            // With the default spacing, consecutive rows' tap areas are 12 + 8 = 20dp apart.
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .combinedClickable(
                        interactionSource = bottomSheetInteractionSource,
                        indication = bottomSheetIndication,
                        onLongClick = onBottomSheetItemLongClick,
                        onClick = onBottomSheetItemClick,
                    )
                    .customTestTag(it.itemTestTag),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // If neither a leading composable nor a leading icon is set, nothing is drawn, and
                // the title starts at the row's left edge.
                if (it.itemLeadingComposable != null) {
                    it.itemLeadingComposable.invoke()
                } else {
                    if (it.itemLeadingIcon != null) {
                        // Color.Unspecified leaves the drawable's own colors untouched. The
                        // trailing icon instead gets the default Icon tint.
                        Icon(
                            painter = painterResource(id = it.itemLeadingIcon),
                            contentDescription = stringResource(id = R.string.android_design_system_bottom_sheet_item_leading_icon),
                            modifier = Modifier.size(20.dp),
                            tint = Color.Unspecified,
                        )
                    }
                }

                // weight(1f) gives the title all the width left after the leading and trailing
                // elements, which pushes the trailing element to the end. Titles that are too long
                // are cut to one line with an ellipsis.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    text = it.itemTitle,
                    style = Theme.typography.text.t14.regular,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // The trailing side follows the same precedence as the leading one, a custom
                // composable first and then the icon resource.
                if (it.itemTrailingComposable != null) {
                    it.itemTrailingComposable.invoke()
                } else {
                    if (it.itemTrailingIcon != null) {
                        Icon(
                            modifier = Modifier.padding(end = 8.dp),
                            painter = painterResource(id = it.itemTrailingIcon),
                            contentDescription = stringResource(id = R.string.android_design_system_bottom_sheet_item_trailing_icon),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows three sample rows, one with both icons and two with only a leading icon, and ignores
 * clicks.
 */
@Preview(name = "BottomSheetItems")
@Composable
private fun ShowBottomSheetItems() {
    BottomSheetItems(
        sheetItemsList = listOf(
            BottomSheetItemModel(
                itemTitle = "Collect Payment",
                itemLeadingIcon = R.drawable.ic_generic_payments,
                itemTrailingIcon = R.drawable.ic_generic_right_arrow,
            ),
            BottomSheetItemModel(
                itemTitle = "Chat with Nancy",
                itemLeadingIcon = R.drawable.ic_generic_chat,
            ),
            BottomSheetItemModel(
                itemTitle = "Call Nancy",
                itemLeadingIcon = R.drawable.ic_generic_phone,
            ),
        ),
        onItemClicked = {},
    )
}
