/*
 * Builds the header and info box for the share-slot screen with Compose. ShareSlotHeader takes a
 * ShareSlotsState and hands its fields to three private pieces: a toolbar with back and share
 * actions, a clickable month header whose dropdown icon turns, and a row of weekday labels. Data
 * flows one way: state comes in as parameters and clicks go out through the callbacks, which are
 * passed on unchanged. The only state kept here is the arrow's animation and the remembered
 * interaction source of the month header. ShareSlotInfoBox is separate: a rounded, fixed-height
 * label for short text.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonTextButtonWithLoader
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.ShareSlotsState

import org.threeten.bp.LocalDate

/**
 * Stacks toolbar, month header and weekday row in that fixed order. The month text comes in as its
 * own parameter, already formatted, and is not taken from the state.
 */
@Composable
fun ShareSlotHeader(
    state: ShareSlotsState,
    monthPickerHeaderText: AnnotatedString,
    isCompact: Boolean,
    onShareClick: () -> Unit,
    onBackClick: () -> Unit,
    onMonthDropdownClick: () -> Unit
) {
    Column {
        Toolbar(
            state.isLoading,
            state.isShareEnabled,
            isCompact,
            onShareClick,
            onBackClick
        )
        MonthHeader(monthPickerHeaderText, onMonthDropdownClick, state.isMonthPickerVisible)
        DaysHeader(state.weekDays, state.selectedDayIndex)
    }
}

@Composable
fun ShareSlotInfoBox(modifier: Modifier = Modifier, text : String) {
    // The caller's modifier is applied first, so the caller sets size and position. The clip comes
    // before the background so the fill is drawn with rounded corners; the height stays 40dp
    // whatever the caller passes.
    Box(
        modifier
            .height(40.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Theme.color.background.inverseSecondary),
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            text = text,
            color = Theme.color.text.inverse,
            style = Theme.typography.text.t12.strong
        )
    }
}

/**
 * Gets loading and enabled flags rather than the whole state, so it recomposes from those values
 * alone.
 */
@Composable
private fun Toolbar(
    isLoading: Boolean,
    isShareEnabled: Boolean,
    isCompact: Boolean,
    onShareClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // The compact and normal layouts differ only in top padding, 6dp against 12dp; the end and
    // bottom padding match.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (isCompact) Modifier.padding(top = 6.dp, end = 16.dp, bottom = 12.dp)
                else Modifier.padding(top = 12.dp, end = 16.dp, bottom = 12.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back icon reuses the screen title string as its content description.
        IconButton(
            onClick = onBackClick,
            content = {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_left),
                    contentDescription = stringResource(R.string.calendar_share_slot_title),
                )
            }
        )
        Text(
            text = stringResource(R.string.calendar_share_slot_title),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t16.strong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The weighted spacer takes all free width, so the share button sits at the right end
        // after the title.
        Spacer(modifier = Modifier.weight(1f))
        // The button is enabled only when sharing is allowed and nothing is loading. For example,
        // isShareEnabled true with isLoading true gives a disabled button showing its loader. The
        // enabled background colour is chosen by the same condition.
        CommonTextButtonWithLoader(
            modifier = Modifier.height(32.dp),
            buttonText = stringResource(R.string.calendar_share_slot_button),
            enabled = isShareEnabled && !isLoading,
            textStyle = Theme.typography.text.t12.strong,
            loading = isLoading,
            onClick = onShareClick,
            shape = RoundedCornerShape(16.dp),
            border = BorderStroke(width = 0.dp, color = Theme.color.background.canvas),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (isShareEnabled && !isLoading) Theme.color.background.accent else Theme.color.background.neutralDisabled,
                contentColor = Theme.color.text.onPrimary,
                disabledBackgroundColor = Theme.color.background.neutralDisabled,
                disabledContentColor =  Theme.color.text.onPrimaryDisabled,
            ),
            disabledColors = ButtonDefaults.buttonColors(
                backgroundColor = Theme.color.background.neutralDisabled,
                disabledBackgroundColor = Theme.color.background.neutralDisabled
            )
        )
    }
}

@Composable
private fun MonthHeader(
    monthPickerHeaderText: AnnotatedString,
    onMonthDropdownClick: () -> Unit,
    isMonthPickerVisible: Boolean
) {
    // The arrow's angle depends on whether the month picker is open.
    val isArrowDown = isMonthPickerVisible
    // Animates between 0 and 180 degrees whenever isMonthPickerVisible flips, so the dropdown icon
    // makes a half turn instead of jumping.
    val rotation by animateFloatAsState(if (isArrowDown) 180f else 0f)

    // The order of modifiers sets the touch area. The first padding (20dp start, 24dp bottom) lies
    // outside the clickable region. The clip before clickable keeps the ripple inside the 10dp
    // rounded shape. The last 4dp start padding lies inside the region.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .padding(start = 20.dp, bottom = 24.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    color = Theme.color.pressState.primary
                ),
                onClick = onMonthDropdownClick
            )
            .padding(start = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = monthPickerHeaderText,
            color = Theme.color.text.primary,
            style = Theme.typography.header.t20.regular
        )
        Icon(
            imageVector = ImageVector.vectorResource(com.nordevio.androiddesignsystem.R.drawable.ic_dropdown_down),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .rotate(rotation)
        )
    }
}

@Composable
private fun DaysHeader(
    weekDays: List<String>,
    selectedDayIndex: Int?
) {
    // Each label is weighted 1, so the labels split the full width equally, one column per entry
    // of weekDays.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label at selectedDayIndex is drawn in primary colour and bold. A null index, or one
        // outside the list, leaves every label secondary and regular.
        weekDays.forEachIndexed { index, day ->
            Text(
                modifier = Modifier.weight(1f),
                text = day,
                color = if (selectedDayIndex == null || index != selectedDayIndex) Theme.color.text.secondary
                    else Theme.color.text.primary,
                style = if (selectedDayIndex == null || index != selectedDayIndex) Theme.typography.text.t12.regular else Theme.typography.text.t12.strong
            )
        }
    }
}

// ============ Previews ============

@Preview(showBackground = true)
@Composable
private fun ShareSlotHeaderPreview() {
    // Fields not given here keep their default values from ShareSlotsState.
    val mockState = ShareSlotsState(
        isLoading = false,
        isShareEnabled = true,
        selectedDate = LocalDate.now(),
        weekDays = listOf("M", "T", "W", "T", "F", "S", "S")
    )

    ShareSlotHeader(
        state = mockState,
        monthPickerHeaderText = buildAnnotatedString { append("January 2025") } ,
        onShareClick = {},
        onBackClick = {},
        onMonthDropdownClick = {},
        isCompact = false
    )
}

@Preview
@Composable
private fun InfoBoxPreview() {
    // Uses the screen title string as sample text.
    ShareSlotInfoBox(text = stringResource(R.string.calendar_share_slot_title))
}
