/*
 * Renders a vertical list of selectable rows, each with a label, an optional secondary value and a
 * radio button on the right. The selection lives in local remembered state that starts at
 * selectedIndex. A click on a row, its radio button or its secondary text updates that state and
 * reports the index through onItemClick. Index 1 is treated specially: selecting it also fires
 * onTextClick, and tapping its secondary text while it is already selected fires only onTextClick.
 */
package com.nordevio.eventplugin.common_composables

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nordevio.eventplugin.common_composables.theme.BufferTextColor
import com.nordevio.eventplugin.common_composables.theme.HeaderTextColor
import com.nordevio.eventplugin.common_composables.theme.interTypography
import com.nordevio.eventplugin.common_composables.theme.PressStateColor

@Composable
fun EndRepeatOptions(
    itemList: List<Pair<String, String>>,
    onItemClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    onTextClick: () -> Unit = {},
    secondItemColor: Color = Color.Black,
    selectedIndex: Int = 0,
    paddingBetweenOption: Int? = 0,
    textStyle: TextStyle = interTypography.body1
) {
    // remember has no key, so selectedIndex is read only on the first composition, and later
    // changes from the caller do not move the selection.
    val selectedItem = remember { mutableStateOf(selectedIndex) }
    // Indices that have been selected at least once; their second text is shown
    val previousSelectedItem = remember { mutableListOf( selectedIndex) }


    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Each Pair gives the label in first and the secondary value in second. The remembered
        // interaction source is tied to the row's position within this loop.
        itemList.forEachIndexed { index, s ->
            val source = remember { MutableInteractionSource() }

            // The caller's modifier is applied to every row, not to the enclosing Column.
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(start = 10.dp, end = 10.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(
                        interactionSource = source,
                        indication = ripple(
                            bounded = false,
                            color = PressStateColor
                        ),
                        onClick = {
                            selectedItem.value = index
                            onItemClick(index)
                            if (!previousSelectedItem.contains(index)) {
                                // The membership check keeps the list free of duplicates. The
                                // plain list is not observable state, so the new secondary text
                                // appears only because the selectedItem change in the same click
                                // triggers recomposition.
                                previousSelectedItem.add(index)
                            }
                            if (index == 1) {
                                // For index 1, onTextClick runs after onItemClick has already
                                // reported the selection.
                                onTextClick()
                            }
                        },
                    )
                    .padding(start = 14.dp, end = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Row(
                    modifier = Modifier.weight(0.93f),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = s.first,
                        color = HeaderTextColor,
                        style = textStyle
                    )

                    // A secondary value stays hidden until its row has been selected at least
                    // once. With selectedIndex 0, item 1's value appears only after item 1 is
                    // first picked, and then stays visible.
                    if (previousSelectedItem.contains(index)) {
                        Text(
                            modifier = Modifier
                                .padding(end = 5.dp)
                                .clickable(onClick = {
                                    if (index == 1 && selectedItem.value == index) {
                                        // Tapping the text of item 1 while it is already selected
                                        // fires only onTextClick. onItemClick is not reported
                                        // again.
                                        onTextClick()
                                    } else {
                                        // Every other case behaves like a row click without
                                        // onTextClick. This includes tapping item 1's text while
                                        // another item is selected.
                                        selectedItem.value = index
                                        onItemClick(index)
                                        if (!previousSelectedItem.contains(index)) {
                                            previousSelectedItem.add(index)
                                        }
                                    }
                                }),
                            text = s.second.let {
                                // Only the exact string "1 times" is changed to the singular form.
                                // A value such as "3 times" passes through unchanged.
                                if(it == "1 times") {
                                    "1 time"
                                } else {
                                    it
                                }
                            },
                            color = if(index == 1) {
                                // Only item 1 takes the caller's secondItemColor when selected;
                                // other items use HeaderTextColor.
                                if(selectedItem.value == index) secondItemColor else BufferTextColor
                            } else {
                                // Selected rows other than item 1 use HeaderTextColor, and
                                // unselected rows of any index are dimmed to BufferTextColor.
                                if (selectedItem.value == index) HeaderTextColor else BufferTextColor
                            },
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                            style = textStyle
                        )
                    }
                }

                // The radio button repeats the row's click logic, including onTextClick for index
                // 1, so both targets behave the same.
                CustomRadioButton(
                    selected = selectedItem.value == index,
                    onClick = {
                        selectedItem.value = index
                        onItemClick(index)
                        if (!previousSelectedItem.contains(index)) {
                            previousSelectedItem.add(index)
                        }
                        if (index == 1) {
                            onTextClick()
                        }
                    }
                )
            }


        }

    }

}
