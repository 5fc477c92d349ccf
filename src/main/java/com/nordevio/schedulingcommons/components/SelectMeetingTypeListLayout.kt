/*
 * Draws a scrollable list of schedule types, one row each, with an optional colour circle, a
 * title, a duration-and-price line and a radio button, and passes the tapped row's index to
 * onItemClick. The selected item lives in local remembered state seeded from type. Tapping the row
 * or its radio button updates that state and calls onItemClick with the same index. The LazyColumn
 * and the closing effect share one LazyListState, so the effect can scroll the list to the
 * preselected type.
 */
package com.nordevio.schedulingcommons.components

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.Blue500
import com.nordevio.schedulingcommons.components.theme.Grey600
import com.nordevio.schedulingcommons.components.theme.interTypography

@Composable
fun SelectMeetingTypeListLayout(
    itemList: List<ScheduleType>,
    onItemClick: (index: Int) -> Unit,
    type: ScheduleType?,
    context: Context,
    view: View
) {

    // Held here rather than inside LazyColumn so the LaunchedEffect below can drive the same
    // scroll position.
    val listState = rememberLazyListState()
    // remember has no key, so this keeps its first value across recompositions; a new type
    // argument alone does not reset the shown selection.
    var currentSelected by remember { mutableStateOf(type) }

    // Reassigned inside each row before use, so every row reads the preference at that moment.
    var currencySymbol = ""

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState
    ) {

        // The item lambda parameter is ignored; each row reads itemList[index], which is the same
        // element.
        itemsIndexed(itemList) { index, _ ->

            val itemType = itemList[index]

            // Items without a secondary colour keep Blue500 for the ripple. A secondary without '#'
            // gets one added, e.g. "1A2B3C" becomes "#1A2B3C".
            var tempColor = Blue500
            // With a null secondary the if is skipped and tempColor stays Blue500; the result
            // feeds both the ripple and the circle's second colour.
            if (itemList[index].scheduleColours?.secondary != null)
                tempColor =
                    if (!itemList[index].scheduleColours?.secondary.toString().contains("#"))
                        Color(
                            parseColor(
                                "#" + itemList[index].scheduleColours?.secondary
                            )
                        )
                    else
                        Color(parseColor(itemList[index].scheduleColours?.secondary.toString()))

            // padding comes before clickable in the chain, so the tap and ripple area is the
            // region inside the 20dp/10dp insets, not the full row width.
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(BackgroundWhite)
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = tempColor),
                    onClick = {
                        currentSelected = itemType
                        onItemClick(index)
                    }
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {

                // The circle is drawn only when scheduleColours is present; otherwise the text
                // starts at the row's left padding.
                if (itemList[index].scheduleColours != null) {
                    // Whether primary has a '#' decides its form; secondary always comes from
                    // tempColor, which adds a missing '#'.
                    if (itemList[index].scheduleColours?.primary != null && itemList[index].scheduleColours?.primary!!.contains(
                            "#"
                        )
                    )
                        CustomCircle(
                            Color(
                                parseColor(
                                    itemList[index].scheduleColours?.primary.toString()
                                )
                            ),
                            tempColor
                        )
                    else
                        CustomCircle(
                            Color(
                                parseColor(
                                    "#" + itemList[index].scheduleColours?.primary
                                )
                            ),
                            tempColor
                        )
                }

                // SpaceBetween pushes the radio button to the far end, while the text column takes
                // 70% of this row's width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Because of the 0.7 width fraction, long titles are cut to one line with an
                    // ellipsis, not pushed into the radio button.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(0.7f)
                            .padding(end = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Falls back to "$" when the preference is null, so the price line always
                        // has a symbol.
                        currencySymbol = ContactAppPreferences.currencySymbol ?: "$"
                        Text(
                            text = itemList[index].title.toString(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = interTypography.subtitle2
                        )

                        // Arguments go in the order duration, symbol, price; for example duration
                        // 30, symbol "$" and price 25.0 pass "30", "$" and "25.0" to the format
                        // string.
                        Text(
                            text = String.format(
                                stringResource(R.string.scheduling_commons_meeting_list_mins_with_cost_data),
                                itemList[index].duration.toString(),
                                currencySymbol,
                                itemList[index].price.toString()
                            ),
                            style = interTypography.subtitle1
                        )
                    }

                    // Selection is decided by equals, so if the list holds two equal items, both
                    // radio buttons show as selected at once.
                    RadioButton(
                        selected = itemType == currentSelected,
                        onClick = {
                            currentSelected = itemType
                            onItemClick(index)
                        },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Blue500,
                            unselectedColor = Grey600
                        )
                    )
                }
            }
        }
    }

    // Scroll to the preselected meeting type, if it is in the list
    type?.let {
        // indexOf matches by equals and gives -1 when type is absent, so no scroll happens then.
        // The scroll is launched only when type changes, not on each recomposition.
        LaunchedEffect(type) {
            val selected = itemList.indexOf(type)
            if (selected >= 0) {
                // animateScrollToItem suspends inside the effect's coroutine; if type changes
                // mid-animation, the effect restarts and that scroll is cancelled.
                listState.animateScrollToItem(selected)
            }
        }
    }

}
