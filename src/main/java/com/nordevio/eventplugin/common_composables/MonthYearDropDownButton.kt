/*
 * Draws a tappable month/year label followed by a dropdown arrow that turns when the menu is open.
 * getFirstMonthYear splits each label into a month part, drawn in the strong primary style, and a
 * year part, drawn in the regular secondary style. Text containing "-" is treated as a range, and
 * each end is formatted on its own. A click only calls the caller's callback, and the caller owns
 * the expanded flag, which only drives the arrow's angle.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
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
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.unified.R
import kotlin.Pair

@Composable
fun MonthYearDropDownButton(
    modifier: Modifier = Modifier,
    monthYearText: String,
    onMonthDropDownClicked: () -> Unit,
    expanded: Boolean = false
) {

    // The angle animates over 400 ms between 0 and 180 degrees whenever the expanded value passed
    // in changes.
    val rotateValue by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        animationSpec = tween(
            durationMillis = 400,
        )
    )

    // The strong primary style is used for the month and for a separator that has no year before
    // it.
    val focusStyle = Theme.typography.header.t20.strong.copy(color = Theme.color.text.primary).toSpanStyle()
    val unFocusedStyle = Theme.typography.header.t20.regular.copy(color = Theme.color.text.secondary).toSpanStyle()
    // The source is remembered so the same instance survives recomposition and the ripple keeps
    // its pressed state.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    val indication = ripple(color = Theme.color.pressState.primary)

    // The first padding sits outside the clip and the click target, so it is not part of the
    // ripple. The padding after clickable lies inside the target and widens the pressable area
    // around the text and icon.
    Row(
        modifier = modifier
            .customTestTag("month_picker")
            .wrapContentSize()
            .padding(start = 8.dp, top = 4.dp, end = 5.dp, bottom = 4.dp)
            .clip(RoundedCornerShape(6.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onMonthDropDownClicked
            ).padding(start = 12.dp, end = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Range text: both ends of the range are formatted separately
        if(monthYearText.contains("-")){
            // For "Jun : 2022 - Aug : 2022", the first segment gives ("Jun", "2022") and the last
            // gives ("Aug", "2022"). The result is "Jun  2022 - Aug  2022". Only the first and
            // last segments of the split are shown.
            Text(
                buildAnnotatedString {
                    withStyle(focusStyle){
                        append(getFirstMonthYear(monthYearText.split("-").first()).first)
                    }
                    // When the start has a year, the separator follows that year in the secondary
                    // style.
                    if(getFirstMonthYear(monthYearText.split("-").first()).second.isNotEmpty()){
                        append("  ")
                        withStyle(unFocusedStyle){
                            append(getFirstMonthYear(monthYearText.split("-").first()).second)
                            append(" - ")
                        }
                    }
                    // When the start has no year, the separator comes straight after the month in
                    // the primary style.
                    if(getFirstMonthYear(monthYearText.split("-").first()).second.isEmpty()){
                        withStyle(focusStyle){
                            append(" - ")
                        }
                    }
                    withStyle(focusStyle){
                        append(getFirstMonthYear(monthYearText.split("-").last()).first)
                    }
                    // The end's year and its two-space gap are added only when that end contains
                    // ":".
                    if(getFirstMonthYear(monthYearText.split("-").last()).second.isNotEmpty()){
                        append("  ")
                        withStyle(unFocusedStyle){
                            append(getFirstMonthYear(monthYearText.split("-").last()).second)
                        }
                    }
                }
            )
        } else {
            // Single month/year text
            Text(
                buildAnnotatedString {
                    withStyle(focusStyle){
                        append(getFirstMonthYear(monthYearText).first)
                    }
                    // The two-space gap is added only when there is a year. For month-only text,
                    // the empty year below adds nothing.
                    if(getFirstMonthYear(monthYearText).second.isNotEmpty()){
                        append("  ")
                    }
                    withStyle(unFocusedStyle) {
                        append(getFirstMonthYear(monthYearText).second)
                    }
                }
            )
        }

        // The rotation modifier applies the animated angle, so the arrow points up when expanded
        // is true.
        Icon(
            imageVector = (ImageVector.vectorResource(
                id = R.drawable.ic_arrow_down_black
            )),
            contentDescription = stringResource(com.nordevio.eventplugin.R.string.event_widget_drop_down_button),
            modifier = Modifier
                .customTestTag("drop_down_icn")
                .padding(start = 8.dp)
                .rotate(rotateValue),
            tint = Theme.color.icon.secondary
        )
    }
}

// if month year text is "Jun : 2022" than transform it to "Jun" , "2022" pair to have custom formatting of text
private fun getFirstMonthYear(monthYearText: String): Pair<String, String>{
    // Only the text before the first ":" and after the last ":" is kept, trimmed. "Jun : 2022"
    // becomes ("Jun", "2022").
    return if(monthYearText.contains(":")){
        Pair(
            first = monthYearText.split(":").first().trim().toString(),
            second = monthYearText.split(":").last().trim().toString()
        )
    } else {
        // Without ":", the whole trimmed text becomes the month and the year is empty. Callers
        // check for an empty year to skip the gap and the year styling.
        Pair(monthYearText.trim().toString(), "")
    }
}
