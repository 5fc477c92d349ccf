/*
 * Renders a selectable list of schedule types as Compose rows, plus a fading scrollbar modifier
 * and a helper that hides the soft keyboard. AssignMeetingTypeListLayout wraps each ScheduleType
 * in a ListItem and marks it selected from the caller's isAllSelected flag or selectedItems. A tap
 * passes through clearInputField, then either onCannotDeselect or onItemClick. Each row shows a
 * colour circle, title, duration, price and a check icon. simpleVerticalScrollbar sizes its bar
 * from the LazyListState layout info and fades it in or out depending on how many items there are.
 */
package com.nordevio.schedulingcommons.components

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.CommonTestTags
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.jdo.ListItem
import com.nordevio.schedulingcommons.util.Helper

/**
 * Selection shown here is derived only from isAllSelected and selectedItems, so the caller keeps
 * the real selection and must pass it back for rows to change. Every tap calls
 * clearInputField(true) before anything else, then at most one of onCannotDeselect or onItemClick.
 */
@Composable
fun AssignMeetingTypeListLayout(
    itemList: List<ScheduleType>,
    onItemClick: (Int, ListItem) -> Unit,
    isAllSelected: Boolean,
    selectedItems: List<ListItem>?,
    clearInputField: (Boolean) -> Unit,
    onCannotDeselect: () -> Unit = {},
) {
    // The state object is not remembered; only its value is kept, so the list is rebuilt
    // unselected from itemList on every composition and then marked by the when block below.
    var listItems = mutableStateOf(itemList.map { ListItem(it, false) }).value


    // Filled in inside each row's Column before the price text reads it.
    var currency: String? = null

    LazyColumn(modifier = Modifier.fillMaxWidth()) {

        // isAllSelected wins over selectedItems, and a null or empty selectedItems clears every
        // mark.
        listItems = when {
            isAllSelected -> listItems.map { listItem ->
                listItem.copy(isSelected = true)
            }

            !selectedItems.isNullOrEmpty() -> listItems.map { listItem ->
                val alreadySelectedIds = selectedItems.any {
                    // Rows are matched by item id, not by position: with selectedItems holding id
                    // 7 and rows with ids 5 and 7, only the second row is marked. Two entries
                    // whose item or id is null also match, since null equals null.
                    it.item?.id == listItem.item?.id
                }
                listItem.copy(isSelected = alreadySelectedIds)
            }

            else -> {
                listItems.map { listItem ->
                    listItem.copy(isSelected = false)
                }
            }

        }

        items(listItems.size) { itemId ->

            val interactionSource = remember { MutableInteractionSource() }

            // The first padding sits outside clip and clickable, so it spaces rows without being
            // part of the ripple area. The second padding after clickable insets the content
            // inside the tappable area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Theme.color.background.canvas)
                    .padding(start = 10.dp, end = 10.dp, top = 5.dp, bottom = 5.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(color = Theme.color.pressState.primary),
                    ) {
                        // Calling the function on Item click
                        clearInputField(true)

                        // listItems is a plain local, so this reassignment does not itself
                        // schedule recomposition; the change reaches the screen through the
                        // callbacks and the caller's state.
                        listItems = listItems.mapIndexed { index, listItem ->
                            if (itemId == index) {
                                val providers = listItem.item?.provider
                                // A null provider list counts as zero providers.
                                val providerCount = providers?.size ?: 0
                                val isCurrentlySelected = listItem.isSelected

                                // Only deselection is guarded. A selected row with 0 or 1 provider
                                // stays selected and triggers onCannotDeselect, while one with 2
                                // providers is deselected. An unselected row is always selectable,
                                // even with no providers.
                                if (isCurrentlySelected && (providerCount == 1 || providerCount < 1)) {
                                    onCannotDeselect()
                                    return@mapIndexed listItem
                                }

                                // The toggled copy is both handed to onItemClick and kept in the
                                // remapped list. The index passed is the row position in itemList.
                                val item = listItem.copy(isSelected = !listItem.isSelected)
                                onItemClick(itemId, item)
                                item
                            } else {
                                listItem
                            }

                        }


                    }
                    .padding(start = 10.dp, end = 10.dp, top = 5.dp, bottom = 5.dp), verticalAlignment = Alignment.CenterVertically
            ) {
                // Color Palette
                if (listItems[itemId].item?.scheduleColours != null) {
                    // The circle is drawn only when a primary colour exists. A primary containing
                    // '#' is used as is, and the secondary is parsed the same way without a prefix
                    // check.
                    if (listItems[itemId].item?.scheduleColours?.primary != null && listItems[itemId].item?.scheduleColours?.primary?.contains("#") == true) {
                        val primaryColor =
                            Color(parseColor(listItems[itemId].item?.scheduleColours?.primary.toString()))
                        val secondaryColor =
                            Color(parseColor(listItems[itemId].item?.scheduleColours?.secondary.toString()))
                        AssignCustomCircle(
                            primaryColor,
                            secondaryColor,
                            listItems[itemId].item?.imageLink
                        )
                    } else if (listItems[itemId].item?.scheduleColours?.primary != null) {// Colours stored without a leading '#'
                        // Here both colours get a '#' prepended, so "FF5722" is parsed as
                        // "#FF5722".
                        val primaryColor =
                            Color(parseColor("#" + listItems[itemId].item?.scheduleColours?.primary))
                        val secondaryColor =
                            Color(parseColor("#" + listItems[itemId].item?.scheduleColours?.secondary))
                        AssignCustomCircle(
                            primaryColor,
                            secondaryColor,
                            listItems[itemId].item?.imageLink
                        )
                    }
                }

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp, end = 32.dp)
                ) {
                    // Falls back to "$" when no currency symbol is stored in
                    // ContactAppPreferences.
                    currency = ContactAppPreferences.currencySymbol ?: "$"

                    listItems[itemId].item?.title.toString().also {
                        Text(
                            text = it,
                            color = Theme.color.text.primary,
                            style = Theme.typography.text.t14.regular,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                        )
                    }

                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        val durationText = stringResource(R.string.scheduling_commons_assign_services_duration_in_mins)
                        // The duration is inserted into the localized format string as text,
                        // through its toString form.
                        String.format(
                            durationText,
                            listItems[itemId].item?.duration.toString()
                        ).also {
                            Text(
                                text = it,
                                color = Theme.color.text.secondary,
                                style = Theme.typography.text.t12.regular,
                                textAlign = TextAlign.Start
                            )
                        }

                        Spacer(modifier = Modifier.width(8.dp))

                        // Small Circle separating Duration and price
                        Canvas(
                            modifier = Modifier
                                .size(4.dp)
                                .align(alignment = Alignment.CenterVertically)
                        ) {
                            drawCircle(color = Theme.color.text.secondary)
                        }

                        // Price
                        if (listItems[itemId].item?.price.toString() == "0" || listItems[itemId].item?.price.toString() == "0.0") {
                            "  ${stringResource(id = R.string.scheduling_commons_common_free_text)}".also {
                                // Reached only when the price prints as exactly "0" or "0.0", for
                                // example a Double 0.0. A null price prints differently and goes
                                // to the cost branch below instead.
                                Text(
                                    text = it,
                                    color = Theme.color.text.secondary,
                                    style = Theme.typography.text.t12.regular,
                                    textAlign = TextAlign.Start
                                )
                            }
                        } else {
                            // A null price is formatted as 0.0 and shown after two spaces and the
                            // currency symbol, giving "  $" followed by the formatCost result with
                            // the default symbol.
                            Helper().formatCost(listItems[itemId].item?.price ?: 0.0).also {
                                "  $currency$it".also {
                                    Text(
                                        text = it,
                                        color = Theme.color.text.secondary,
                                        style = Theme.typography.text.t12.regular,
                                        textAlign = TextAlign.Start
                                    )
                                }
                            }
                        }

                    }
                }

                // The check icon mirrors isSelected for this row. Its test tag is built from the
                // normalized title, so rows with equal titles share a tag.
                Image(
                    painter = painterResource(
                        id = if (listItems[itemId].isSelected) {
                            com.nordevio.androiddesignsystem.R.drawable.ic_generic_selected_check
                        } else {
                            com.nordevio.androiddesignsystem.R.drawable.ic_generic_unselected_check
                        }
                    ),
                    contentDescription = "Selection Button",
                    modifier = Modifier
                        .customTestTag(CommonTestTags.normalizeToTestTag(listItems[itemId].item?.title.toString()))
                        .size(24.dp)
                )

            }
        }
    }

}

/**
 * Draws a grey bar on the right edge of a lazy list. It is hidden for short lists: 4 or fewer
 * items when compact, 9 or fewer otherwise. The alpha is animated between shown and hidden.
 */
@Composable
fun Modifier.simpleVerticalScrollbar(
    state: LazyListState,
    isCompact: Boolean,
    itemList: List<ScheduleType>,
    width: Dp = 4.dp
): Modifier {
    // The threshold uses itemList's size, not the state's item count, so the caller must pass the
    // same list the LazyColumn shows.
    val targetAlpha =
        if ((isCompact && itemList.size <= 4) || (!isCompact && itemList.size <= 9)) 0f else 1f

    // The fade runs in 150 ms while a scroll is in progress and in 500 ms otherwise.
    val duration = if (state.isScrollInProgress) 150 else 500

    val alpha by animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(
            durationMillis = duration
        )
    )

    // Content is drawn first so the bar paints on top of the rows.
    return drawWithContent {
        drawContent()

        val firstVisibleElementIndex =
            state.layoutInfo.visibleItemsInfo.firstOrNull()?.index

        // Alpha still above zero keeps drawing during a fade-out after scrolling stops. For a
        // short list the target alpha is 0, so the bar is drawn but invisible.
        val needDrawScrollbar = state.isScrollInProgress || alpha > 0.0f

        // Draw scrollbar if scrolling or if the animation is still running and lazy column has content
        if (needDrawScrollbar && firstVisibleElementIndex != null) {
            // Each item gets an equal share of the viewport height. For example, with 900 px and
            // 30 items: element height 30, first visible index 10 gives offset 300, and 9 visible
            // items give a height of 9 × 30 / 3 = 90.
            val elementHeight = this.size.height / state.layoutInfo.totalItemsCount
            val scrollbarOffsetY = firstVisibleElementIndex * elementHeight
            val scrollbarHeight = state.layoutInfo.visibleItemsInfo.size * elementHeight / 3

            drawRect(
                color = Color.Gray,
                topLeft = Offset(this.size.width - width.toPx(), scrollbarOffsetY),
                size = Size(width.toPx(), scrollbarHeight),
                alpha = alpha
            )
        }
    }
}

/**
 * Asks the system InputMethodManager to hide the soft keyboard attached to the view's window, with
 * no extra flags. This relies on the view having a window token, which it has only while it is
 * attached.
 */
fun hideKeyboard(context: Context,view:View) {
    val imm =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}
