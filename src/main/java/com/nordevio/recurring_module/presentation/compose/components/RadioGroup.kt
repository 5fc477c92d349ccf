/*
 * Draws a scrollable list of recurrence options, each a tappable row with a radio button, and a
 * pro upsell row when the plan locks the feature. RadioGroup picks the starting selection from the
 * rule string and keeps it in one remembered MutableState. It passes that state into every
 * RecurringListItem, so each row's radio button compares itself against the same value. Row taps
 * report their list index through onItemClick; the upsell row reports through onGetProClick.
 * ShowRadioGroup renders the group with two sample items and no-op callbacks.
 */
package com.nordevio.recurring_module.presentation.compose.components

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
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androidcommons.sharedState.PlanConfig
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton
import com.nordevio.androiddesignsystem.components.composables.GetProConfig
import com.nordevio.androiddesignsystem.components.composables.GetProLayout
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.recurring_module.data.RecurringItem
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject

/**
 * The starting selection index must fall within recurringList, or indexing the list throws;
 * freeRecurringItem only supplies the title of the upsell row.
 */
@Composable
fun RadioGroup(
    recurringList: List<RecurringItem>,
    rRulesStr: String,
    onItemClick: (Int) -> Unit,
    onGetProClick: () -> Unit,
    modifier: Modifier = Modifier,
    planConfig: PlanConfig = PlanConfig(),
    freeRecurringItem: RecurringItem,
) {
    val selectedButtonIndex = RecurringHelperObject.getSelectedButtonIndex(rRulesStr)
    // remember has no key, so this state is set only on first composition. A later rRulesStr that
    // maps to a different index leaves the selection unchanged.
    val selectedItem = remember {
        mutableStateOf(recurringList[selectedButtonIndex])
    }

    LazyColumn(modifier = modifier.fillMaxWidth()) {
        // The locked flag is read from planConfig for every row, so all rows are locked or
        // unlocked together.
        itemsIndexed(recurringList) { index, item ->
            RecurringListItem(
                item,
                index,
                recurringList,
                selectedItem,
                onItemClick,
                isLocked = planConfig.getProState.showGetProLabel
            )

            // Pro label shown after the first item when the feature is locked
            if (index == 0 && planConfig.getProState.showGetProLabel) {
                RecurringLabelItem(
                    item = freeRecurringItem,
                    onGetProClick = onGetProClick,
                    planConfig = planConfig,
                )
            }
        }
    }
}

/**
 * Renders one option row. Rows share selectedItem, so setting it from one row moves the radio mark
 * in every row on the next recomposition.
 */
@Composable
fun RecurringListItem(
    item: RecurringItem,
    index: Int,
    itemList: List<RecurringItem>,
    selectedItem: MutableState<RecurringItem>,
    onItemClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    isLocked: Boolean,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The ripple is built on each recomposition, while the interaction source survives through
    // remember.
    val indication = ripple(
        color = Theme.color.pressState.primary
    )
    // The outer 10 dp padding comes before the clip and clickable, so it stays outside the rounded
    // ripple area. The inner 14 dp comes after them and stays inside the tappable area.
    Row(
        modifier =
            modifier
                .customTestTag(item.testTag)
                .fillMaxWidth()
                .height(60.dp)
                .padding(horizontal = 10.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(interactionSource = interactionSource, indication = indication) {
                    // While locked, a tap leaves the selection alone but still calls onItemClick
                    // with the index, so the caller sees taps on locked rows too.
                    if (!isLocked) {
                        selectedItem.value = item
                    }
                    onItemClick(index)
                }
                .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Title and description are joined with no separator; the sample "Monthly on " plus "the
        // second Thursday" reads "Monthly on the second Thursday" only because the title ends in a
        // space.
        Text(
            text = (item.recurringTitle + item.recurringDescription),
            color = item.color,
            style = Theme.typography.text.t16.regular,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )

        // Selection is checked with == on the items, not by index.
        val isSelected = selectedItem.value == item
        // On the last row, an unlocked row shows an arrow instead of a radio button. Tapping the
        // arrow calls onItemClick without changing the selection.
        if (index == itemList.lastIndex) {
            if (!isLocked) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_generic_right_arrow),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .padding(end = 18.dp)
                            .clickable {
                                onItemClick(index)
                            },
                    tint = Theme.color.icon.secondary,
                )
            } else {
                // The locked last row shows a radio button whose click does nothing; the row's own
                // clickable still applies.
                CommonRadioButton(
                    selected = isSelected,
                    onClick = {
                    },
                )
            }
        } else {
            // Unlike the row click, this radio button does nothing at all while locked, not even
            // onItemClick.
            CommonRadioButton(
                selected = isSelected,
                onClick = {
                    if (!isLocked) {
                        selectedItem.value = item
                        onItemClick(index)
                    }
                },
            )
        }
    }
}

/**
 * Renders the upsell row with the free item's title only. Both the row and its GetProLayout call
 * onGetProClick, so a tap on either part reaches the same handler.
 */
@Composable
fun RecurringLabelItem(
    item: RecurringItem,
    modifier: Modifier = Modifier,
    onGetProClick: () -> Unit,
    planConfig: PlanConfig,
) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(horizontal = 10.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication =
                        ripple(
                            color = Theme.color.pressState.primary,
                        ),
                    onClick = onGetProClick,
                )
                .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = item.recurringTitle,
            color = item.color,
            style = Theme.typography.text.t16.regular,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )

        // The button text comes from the plan state, so it matches the plan config that made this
        // row visible.
        GetProLayout(
            modifier = Modifier,
            getProConfig = GetProConfig.RoundCorners,
            onViewClick = onGetProClick,
            textRes = planConfig.getProState.getProButtonTextRes,
        )
    }
}

@Composable
fun ShowRadioGroup() {
    val list =
        listOf(
            RecurringItem(
                "Mensalmanete ligado",
                "o segundo Quartafeira",
                Theme.color.text.primary,
                "",
            ),
            RecurringItem(
                "Monthly on ",
                "the second Thursday",
                Theme.color.text.primary,
                "",
            ),
        )
    // remember keeps the same callback across recompositions, so RadioGroup always receives the
    // same callback objects.
    val onItemClick: (Int) -> Unit = remember { { _: Int -> } }
    val onGetProClick: () -> Unit = remember { { } }
    RadioGroup(
        recurringList = list,
        rRulesStr = "",
        onItemClick = onItemClick,
        onGetProClick = onGetProClick,
        freeRecurringItem = RecurringItem(
            "Mensalmanete ligado",
            "o segundo Quartafeira",
            Theme.color.text.primary,
            "",
        ),
    )
}
