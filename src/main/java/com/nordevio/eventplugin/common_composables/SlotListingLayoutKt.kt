/*
 * Renders a vertically scrolling list of time-slot rows, where each inner list in slots becomes
 * one horizontal row of TimeSlotItem cells. A cell's width comes from the screen width and the
 * split type, and each cell gets flags for selection, off-hours and unavailability. The caller
 * owns the scroll position through the passed LazyListState, and a tapped slot is passed back
 * through onItemSelected.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation.TimeSlot
import com.nordevio.eventplugin.commonUtil.util.SplitType

@Composable
fun SlotListingLayout(
    slots: List<List<TimeSlot>>,
    type: SplitType = SplitType.QUADRAPULE,
    onItemSelected: (TimeSlot) -> Unit,
    verticalLazyListState: LazyListState,
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Width uses integer division on the screen width: at 360dp, QUADRAPULE gives 360/4 - 8 =
    // 82dp, DOUBLE gives 360/2 - 12 = 168dp and SINGLE gives 360 - 20 = 340dp. Any other SplitType
    // gets a fixed 83dp. The value is recomputed only when type changes.
    val timeSlotWidthDp = remember(type) {
        when (type) {
            SplitType.SINGLE -> (screenWidthDp - 20).dp
            SplitType.DOUBLE -> (screenWidthDp / 2 - 12).dp
            SplitType.QUADRAPULE -> (screenWidthDp / 4 - 8).dp
            else -> 83.dp
        }

    }
    // Only multi-column layouts put a gap between cells, because a SINGLE cell takes nearly the
    // whole row.
    val spaceToAddBetweenSlots = type != SplitType.SINGLE

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The end padding is 2dp for SINGLE and 8dp otherwise, so the single wide cell sits closer
        // to the right edge.
        LazyColumn(
            modifier = Modifier.padding(
                start = 8.dp,
                end = if (type == SplitType.SINGLE) 2.dp else 8.dp,
                top = 8.dp,
                bottom = 2.dp
            ),
            state = verticalLazyListState
        ) {
            items(slots) {
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .align(Alignment.TopStart),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    it.forEach { element ->
                        val title = element.time
                        val isSelected = element.isSelected
                        val isOffHour = element.isOffHours
                        // An unavailable slot shows its indicator on top in the single-column
                        // layout and on the bottom in multi-column layouts, so exactly one of
                        // these two flags can be true.
                        val isSingleSlotNotAvailable =
                            type == SplitType.SINGLE && !element.isSlotAvailable
                        val isMultiSlotNotAvailable =
                            type != SplitType.SINGLE && !element.isSlotAvailable
                        // Keying on both the callback and the slot keeps the same lambda instance
                        // across recompositions until either one changes.
                        val onClick = remember(onItemSelected, element) {
                            { onItemSelected(element) }
                        }
                        TimeSlotItem(
                            timeSlot = title,
                            showTopIndicator = isSingleSlotNotAvailable,
                            showBottomIndicator = isMultiSlotNotAvailable,
                            isSelected = isSelected,
                            isDisabled = isOffHour,
                            width = timeSlotWidthDp,
                            onItemSelected = onClick
                        )

                        if (spaceToAddBetweenSlots) {
                            // This 6dp gap also follows the last cell of each row.
                            Spacer(modifier = Modifier.width(6.dp))
                        }
                    }
                }
                // Adds 8dp of vertical space after every row, including the last one.
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}
