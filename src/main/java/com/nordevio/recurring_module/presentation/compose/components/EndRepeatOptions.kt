/*
 * Draws a vertical list of end-of-repeat choices, one row per item, each with a title, optional
 * additional text and a radio button, and keeps track of which row is selected. Row taps, radio
 * button taps and taps on the additional text all update the same remembered selected index and
 * then call onItemClick with that index. Rows at index 1 also call onSelectedItemReclick, so that
 * option can react to being chosen again. Rows that have ever been selected keep showing their
 * additional text.
 */
package com.nordevio.recurring_module.presentation.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.recurring_module.R
import com.nordevio.recurring_module.data.EndOfRepeatOptionItem

@Composable
fun EndRepeatOptions(
    itemList: List<EndOfRepeatOptionItem>,
    onItemClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    onSelectedItemReclick:()->Unit =  {},
    color: Color = Theme.color.text.primary,
    selectedIndex: Int = 0,
    style: TextStyle = Theme.typography.text.t14.regular
        .copy(
            color = Theme.color.text.primary
        ), height: Int = 40
) {

    // Remembered without a key, so only the first selectedIndex passed in is used; later changes
    // to that argument do not move the selection.
    var selectedIndexRemember = remember {
        mutableStateOf(selectedIndex)
    }

    // A plain list rather than Compose state, so adding to it does not redraw by itself; the
    // selectedIndexRemember change made in the same click causes the redraw. It starts holding the
    // initial index, so only that row shows its additional text at first.
    val selectedItems = remember {
        mutableListOf(selectedIndex)
    }



    Column {

        // The caller's modifier is applied to every row, not to the surrounding column.
        itemList.forEachIndexed { index, _ ->

            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .height(height = height.dp)
                    .padding(
                        start = 10.dp,
                        end = 10.dp
                    )
                    .clip(
                        shape = RoundedCornerShape(12.dp)
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(
                            color = Theme.color.pressState.primary
                        )
                    ) {

                        selectedIndexRemember.value = index
                        onItemClick(index)
                        // The contains check keeps each index in the list at most once, however
                        // many times it is tapped.
                        if(!selectedItems.contains(index)){
                            selectedItems.add(index)
                        }
                        // The option at index 1 also notifies onSelectedItemReclick
                        if(index ==1 ){
                            onSelectedItemReclick.invoke()
                        }

                    }
                    .padding(
                        start = 14.dp, end = 14.dp
                    ),

                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The 0.93 weight leaves the rest of the row's width for the radio button.
                Row(
                    modifier = Modifier.weight(0.93f),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Looked up by index because the loop ignores the item it is given.
                    val thirdText = itemList.get(index).additionalData

                    // When additionalData equals the count text formatted with 1, the separate
                    // one-time string is shown in its place; any other value is shown as it is.
                    val displayOptonThrid = if (
                        thirdText == stringResource(
                            id = R.string.recurring_end_of_repeat_on_times_with_number, 1
                        )
                    ) {
                        stringResource(id = R.string.recurring_one_time)
                    } else {
                        thirdText
                    }

                    // Only the selected row's additional text uses the color argument; every other
                    // row uses the secondary text color. Titles always use style unchanged.
                    val textColorState = if (selectedIndexRemember.value == index) color
                    else Theme.color.text.secondary


                    Text(
                        text = itemList.get(index).title,
                        modifier = Modifier.customTestTag(itemList.get(index).titleTestTag),
                        style = style
                    )

                    // A row shows its additional text only after it has been selected at least
                    // once, through any of the three tap targets.
                    if(selectedItems .contains(index)){
                        Text(
                            text = displayOptonThrid,
                            modifier = Modifier
                                .customTestTag(itemList.get(index).additionalDataTestTag)
                                .padding(end = 5.dp).clickable {
                                    // For index 1, tapping the additional text acts in one of two
                                    // ways: if the row is already selected it only calls
                                    // onSelectedItemReclick, and otherwise it selects the row
                                    // without calling onSelectedItemReclick.
                                    if (index == 1) {
                                        if (selectedIndexRemember.value == index) {
                                            onSelectedItemReclick()
                                        } else {
                                            selectedIndexRemember.value = index
                                            onItemClick(index)
                                            if(!selectedItems.contains(index)){
                                                selectedItems.add(index)
                                            }
                                        }
                                    }else{
                                        // For any other index, this does the same as a row tap: it
                                        // sets the selection, notifies the caller and records the
                                        // index.
                                        selectedIndexRemember.value = index
                                        onItemClick(index)

                                        if(!selectedItems .contains(index)){
                                            selectedItems.add(index)
                                        }
                                    }
                                },
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                            style = style.copy(
                                color = textColorState
                            )
                        )
                    }

                }

                // The radio button repeats the row's click handling, including the extra
                // onSelectedItemReclick call for index 1 on every tap.
                CommonRadioButton((selectedIndexRemember.value == index), onClick = {

                    selectedIndexRemember.value = index
                    onItemClick(index)
                    if(!selectedItems .contains(index)){
                        selectedItems.add(index)
                    }

                    if(index ==1 ){
                        onSelectedItemReclick.invoke()
                    }
                })
            }


        }
    }



}
