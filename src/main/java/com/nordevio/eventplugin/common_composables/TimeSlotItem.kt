/*
 * Draws a tappable time-slot tile whose background, text colours and ripple come from the
 * design-system Theme and follow the selection and disabled flags. The slot string is split on
 * spaces, and its first and last pieces are set in one annotated Text at two type sizes.
 * DoubleBookingIndicator draws a small dot either before the text (top) or below it (bottom), and
 * TimeSlotItem pads or shifts the text to make room for it. A preview renders one plain unselected
 * slot.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun TimeSlotItem (
    timeSlot: String,
    showTopIndicator: Boolean = false,
    showBottomIndicator: Boolean = false,
    isSelected: Boolean = false,
    isDisabled: Boolean = false,
    width: Dp,
    onItemSelected: () -> Unit
){
    // With a bottom dot, this 10dp top padding pushes the text row down within the centred column,
    // leaving space for the dot below it.
    val topPadding = if (showBottomIndicator) 10.dp else 0.dp
    // With a top dot, the dot and the text both move 8dp left, so the centred pair sits nearer the
    // tile's middle.
    val xShift = if (showTopIndicator) (-8).dp else 0.dp
    // For example, "10:00 AM" gives "10:00" and "AM".
    val splitTimeSlot = timeSlot.split(" ")
    val baseColor = Theme.color.background
    val borderShape = RoundedCornerShape(8.dp)
    // Remembered so that clickable and the ripple share one interaction source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val ripple = ripple(color = Theme.color.pressState.primary)
    Box(
        modifier = Modifier
            .height(52.dp)
            .width(width)
            .background(color = if (isSelected) baseColor.accent else baseColor.canvas, shape = borderShape)
            .border(1.dp, color =  Theme.color.border.secondary, shape = borderShape)
            .clip(borderShape)
            .clickable(interactionSource = interactionSource, indication = ripple) {
                onItemSelected()
            },
        contentAlignment = Alignment.TopStart
    ){
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Row(
                modifier = Modifier
                    .padding(top = topPadding)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ){
                if(showTopIndicator)
                    DoubleBookingIndicator(modifier = Modifier.offset(x = xShift), isSelected = isSelected)
                Text(
                    buildAnnotatedString {
                        withStyle(
                            style = Theme.typography.text.t14.regular.copy(color = if(isSelected) Theme.color.text.onPrimary else if(isDisabled) Theme.color.text.disabled else Theme.color.text.primary).toSpanStyle()
                        ) {
                            append(splitTimeSlot.first())
                        }
                        append(" ")
                        withStyle(
                            style = Theme.typography.text.t12.regular.copy(
                                color = if(isSelected) Theme.color.text.onPrimary else if(isDisabled) Theme.color.text.disabled else Theme.color.text.secondary,
                                textAlign = TextAlign.Start
                            ).toSpanStyle()
                        ) {
                            append(splitTimeSlot.last())
                        }
                    },
                    modifier = Modifier
                        .offset(x = xShift)
                )
            }
            if(showBottomIndicator)
                // This dot has no offset, so the column centres it under the text.
                DoubleBookingIndicator(isSelected = isSelected)
        }
    }
}

@Composable
fun DoubleBookingIndicator(modifier: Modifier = Modifier, isSelected: Boolean) {
    // Padding comes before size, so the 6dp drawing area sits inside a 18dp by 14dp footprint.
    Canvas(
        modifier = modifier
            .padding(horizontal = 6.dp, vertical = 4.dp)
            .size(6.dp)
    ) {
        // The 3dp radius is half the 6dp size, so the circle fills the canvas. Its colour is the
        // opposite of the tile's background: canvas on an accent tile, accent on a canvas tile.
        drawCircle(color = if(isSelected) Theme.color.background.canvas else Theme.color.background.accent, radius = 3.dp.toPx())
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
fun PreviewTimeSlotItem (){
    // The empty trailing lambda is passed as onItemSelected, so tapping the preview does nothing.
    TimeSlotItem(timeSlot = "10:00 AM", width = 100.dp) {
    }
}
