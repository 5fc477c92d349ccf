/*
 * Lays out a full-width bottom sheet body on the canvas background, with the header slot on top
 * and the item list from BottomSheetItems below it. Item taps and long presses are sent to the
 * caller's callbacks.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.BottomSheetItemModel

@Composable
fun BottomSheetContent(
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit = {},
    sheetItemsList: List<BottomSheetItemModel>,
    onItemClick: (BottomSheetItemModel) -> Unit = {},
    onItemSelect: (BottomSheetItemModel) -> Unit = {},
    spacing: Dp = 0.dp,
    padding: Dp = 12.dp
)
{
    // spacedBy puts the spacing gap between every child, including each element the header emits.
    Column(

    modifier = modifier
        .fillMaxWidth(1f)
        .wrapContentHeight()
        .background(Theme.color.background.canvas),
    verticalArrangement = Arrangement.spacedBy(spacing),
    horizontalAlignment = Alignment.Start
) {
    header.invoke()
    // This Spacer adds to the arrangement gaps, so header and items end up three spacings apart,
    // e.g. 8.dp gives 24.dp.
    Spacer(modifier = Modifier.height(spacing))
    // padding is passed as the spacing between items, and onItemSelect handles long clicks, not
    // taps.
    BottomSheetItems(
        spacing = padding,
        sheetItemsList = sheetItemsList,
        onItemClicked = onItemClick,
        onItemLongClicked = onItemSelect,
    )

}

}
