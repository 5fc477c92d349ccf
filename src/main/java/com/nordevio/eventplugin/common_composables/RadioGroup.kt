/*
 * Draws a scrolling single-choice list in which each row shows the two strings of a pair next to a
 * radio button. The starting choice comes from an index that RecurringHelperObject derives from
 * rRulesStr. After that, the choice lives in local state. Tapping a row or its button stores that
 * pair as selected and reports its position through onItemClick.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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
import androidx.compose.ui.unit.dp

import com.nordevio.eventplugin.common_composables.theme.Blue500
import com.nordevio.eventplugin.common_composables.theme.Grey600
import com.nordevio.eventplugin.common_composables.theme.interTypography
import com.nordevio.eventplugin.common_composables.theme.PressStateColor
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject

@Composable
fun RadioGroup(
    itemList:List<Pair<String,String>>,
    rRulesStr:String,
    onItemClick:(Int) -> Unit,
    modifier: Modifier = Modifier,
    selectedButtonColor:Color = Blue500,
    unSelectButtonColor:Color = Grey600,
) {
    val index = RecurringHelperObject.getSelectedButtonIndex(rRulesStr)
    // Because remember has no keys, the selection is only set on first composition. A later change
    // to rRulesStr or itemList does not reset it.
    val selectedButton = remember {
        mutableStateOf(itemList[index])
    }

    LazyColumn(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // This index shadows the outer one and is the row's position in itemList, which is what
        // onItemClick receives.
        itemsIndexed(itemList) { index, item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(start = 10.dp, end = 10.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(color = PressStateColor),
                        onClick = remember(item,onItemClick,index) {
                            {
                                // The local state is set before the callback runs, so the row
                                // shows as selected even if the caller does nothing with the
                                // index.
                                selectedButton.value = item
                                onItemClick(index)
                            }
                        }
                    )
                    .padding(start = 14.dp, end = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // As the only weighted child, this text row takes all width left after the radio
                // button is measured.
                Row(
                    modifier = Modifier
                        .weight(0.8f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(item.first, style = interTypography.body1)
                    Text(item.second, style = interTypography.body1)
                }
                // Selection is tested by pair equality, so two equal pairs in itemList would both
                // show as selected. The button repeats the row's click action, so either target
                // gives the same result.
                CustomRadioButton(selected = selectedButton.value == item,remember(item,onItemClick,index) { {
                    selectedButton.value = item
                    onItemClick(index)
                } })
            }
        }
    }
}
