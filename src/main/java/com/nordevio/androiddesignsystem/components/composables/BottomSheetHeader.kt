/*
 * Draws a full-width bottom sheet header row from a BottomSheetHeaderModel, with an optional
 * leading slot, a one-line title and an optional trailing slot. The whole row is a single target
 * for tap and long press, with a themed ripple. For each side slot, a supplied composable takes
 * precedence over an icon resource, and the slot is left out when both are null.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.BottomSheetHeaderModel
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * Bottom sheet header.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BottomSheetHeader(
    modifier: Modifier = Modifier,
    sheetHeaderModel: BottomSheetHeaderModel,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {}
) {
    // The clip comes before combinedClickable so the ripple stays inside the 12dp rounded corners.
    // The interaction source is remembered so it persists across recompositions.
    Row(
        modifier = modifier
            .customTestTag(sheetHeaderModel.headerTestTag)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onLongClick = onLongClick,
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A custom leading composable wins over the leading icon. When both are null, the row
        // starts directly with the title.
        if (sheetHeaderModel.headerLeadingComposable != null) {
            sheetHeaderModel.headerLeadingComposable?.invoke()
        } else if (sheetHeaderModel.headerLeadingIcon != null) {
            // Color.Unspecified skips the Icon's default content-color tint, so the leading
            // drawable keeps its own colors at 32dp.
            Icon(
                painter = painterResource(sheetHeaderModel.headerLeadingIcon),
                contentDescription = stringResource(
                    R.string.android_design_system_bottom_sheet_header_leading_icon
                ),
                modifier = Modifier
                    .size(32.dp)
                    .customTestTag(sheetHeaderModel.headerLeadingIconTestTag),
                tint = Color.Unspecified
            )
        }
        // An empty title adds no Text. Otherwise, weight(1f) lets the title take all leftover
        // width, which pushes the trailing slot to the far end. A long title is cut to one line
        // with an ellipsis.
        if (sheetHeaderModel.headerTitle.isNotEmpty()) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                text = sheetHeaderModel.headerTitle,
                style = Theme.typography.text.t14.strong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // This uses the same precedence as the leading slot. Without a weighted title, the
        // trailing content sits 8dp after the leading content instead of at the far end.
        if (sheetHeaderModel.headerTrailingComposable != null) {
            sheetHeaderModel.headerTrailingComposable?.invoke()
        } else if (sheetHeaderModel.headerTrailingIcon != null) {
            // The trailing icon has no tint override, so it uses Icon's default tint. The 8dp end
            // padding keeps it off the rounded edge.
            Icon(
                painter = painterResource(sheetHeaderModel.headerTrailingIcon),
                contentDescription = stringResource(
                    R.string.android_design_system_bottom_sheet_header_trailing_icon
                ),
                modifier = Modifier
                    .padding(end = 8.dp)
                    .customTestTag(sheetHeaderModel.headerTrailingIconTestTag)
            )
        }
    }
}

/**
 * The preview shows a title between the leading and trailing icons, with no custom composables.
 */
@Preview
@Composable
private fun ShowBottomSheetHeader() {
    BottomSheetHeader(
        sheetHeaderModel = BottomSheetHeaderModel(
            headerTitle = "Jamie Rivers",
            headerLeadingIcon = R.drawable.ic_generic_guest,
            headerTrailingIcon = R.drawable.ic_generic_right_arrow
        ),
        onClick = {}
    )
}
