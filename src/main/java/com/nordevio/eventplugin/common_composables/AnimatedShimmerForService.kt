/*
 * Draws placeholder skeleton rows whose circles and rounded bars are painted with one moving
 * gradient. The entry composable builds that brush from an infinite transition and uses a string
 * key to pick one of nine row layouts. Each row composable builds its shapes from Spacers sized by
 * dp values or width fractions, and passes the same brush to all of them. Because the brush is
 * rebuilt each time the animated value changes, every shape in the chosen row shimmers in step. A
 * key that matches no branch renders nothing.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Entry point for a single skeleton row: it computes the animated brush once per recomposition and
 * hands it to the layout chosen by itemName. Callers must pass one of the exact keys listed in the
 * when; anything else, including an empty string or different letter case, produces an empty
 * composition with no size.
 */
@Composable
fun AnimatedShimmerForService(itemName: String) {

    // The light, faint, light stops at alpha 0.6, 0.2 and 0.6 put a paler band in the middle of
    // the gradient, and that band is what appears to sweep across the shapes.
    val shimmerColors = listOf(
        Color.LightGray.copy(alpha = 0.6f),
        Color.LightGray.copy(alpha = 0.2f),
        Color.LightGray.copy(alpha = 0.6f),
    )

    // Remembered, so the running animation survives recompositions; an unremembered transition
    // would restart from 0 on every frame, and the shimmer would never advance.
    val transition = rememberInfiniteTransition()
    // Runs from 0 to 1000 over 1000 ms with FastOutSlowIn easing, then jumps back to 0 because
    // infiniteRepeatable restarts by default. Reading .value below during composition subscribes
    // this composable to every frame of the animation.
    val translateAnimation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = FastOutSlowInEasing)
        )
    )
    // The gradient runs diagonally from the origin to (v, v) in pixels. For example, at v = 500
    // the faint middle stop falls at (250, 250), and every pixel past (500, 500) takes the last
    // colour. As v grows toward 1000, the pale band drifts down and to the right.
    val brush = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset.Zero,
        end = Offset(x = translateAnimation.value, y = translateAnimation.value)
    )

    // Matching is an exact string comparison, and the when has no else branch.
    when (itemName) {
        "SERVICE_TITLE" -> {
            ShimmerItemForServiceTitle(brush = brush)
        }
        "DATE_TIME" -> {
            ShimmerItemForDateTime(brush = brush)
        }
        "BOOKING_ID" -> {
            ShimmerItemForBookingId(brush = brush)
        }
        "TELEPORT" -> {
            ShimmerItemForTeleport(brush = brush)
        }
        "HOST" -> {
            ShimmerItemForHost(brush = brush)
        }
        "GUEST" ->{
            ShimmerItemForGuest(brush = brush)
        }
        "LABEL" -> {
            ShimmerItemForLabel(brush = brush)
        }
        "NOTES" -> {
            ShimmerItemForNote(brush = brush)
        }
        "SERVICE_DETAILS" -> {
            ShimmerItemForServiceDetail(brush = brush)
        }
    }
}

/**
 * Title skeleton: a 30dp-high row with a 16dp circle, an 18dp gap and a bar filling 60% of the
 * width left over. A Row offers each child only the width still free. On a 360dp-wide screen, the
 * 20dp side padding leaves 320dp, the circle and gap leave 286dp, and the bar is about 172dp.
 */
@Composable
fun ShimmerItemForServiceTitle(brush: Brush) {
    Row(
        modifier = Modifier
            .height(30.dp)
            .padding(horizontal = 20.dp)
            .fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .size(16.dp)
                .clip(shape = CircleShape)
                .background(brush = brush)
        )

        Spacer(modifier = Modifier.width(18.dp))

        Spacer(
            modifier = Modifier
                .height(14.dp)
                .clip(RoundedCornerShape(10.dp))
                .fillMaxWidth(0.60f)
                .background(brush = brush)
        )
    }
}

/**
 * Detail skeleton: two 12dp bars on a 20dp-high row with no icon. The 34dp start padding equals
 * the 16dp circle plus the 18dp gap used in the other rows, so the bars line up with the text bars
 * above them. The first bar takes 45% of the inner width. The second bar uses plain fillMaxWidth,
 * so it fills whatever remains after the first bar and the 18dp gap.
 */
@Composable
fun ShimmerItemForServiceDetail(brush: Brush) {
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .height(20.dp)
            .fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .padding(start = 34.dp)
                .fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            Spacer(
                modifier = Modifier
                    .height(12.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .fillMaxWidth(0.45f)
                    .background(brush = brush)
            )

            Spacer(modifier = Modifier.width(18.dp))

            Spacer(
                modifier = Modifier
                    .height(12.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .fillMaxWidth()
                    .background(brush = brush)
            )
        }
    }
}

/**
 * Same shape as the title row, but 60dp high with the bar at 90% of the remaining width, so it
 * sits vertically centred in a taller slot.
 */
@Composable
fun ShimmerItemForDateTime(brush: Brush) {
    Row(
        modifier = Modifier
            .height(60.dp)
            .padding(horizontal = 20.dp)
            .fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        Spacer(
            modifier = Modifier
                .size(16.dp)
                .clip(shape = CircleShape)
                .background(brush = brush)
        )

        Spacer(modifier = Modifier.width(18.dp))

        Spacer(
            modifier = Modifier
                .height(14.dp)
                .clip(RoundedCornerShape(10.dp))
                .fillMaxWidth(0.90f)
                .background(brush = brush)
        )
    }
}

/**
 * Guest skeleton built from two stacked lines. The first is an icon with a short 20% bar. The
 * second is indented 34dp and holds a 26dp avatar circle and a 30% bar. The column height is 16 +
 * 10 + 26 = 52dp, which fits inside the fixed 60dp row. The column has no size modifier, so it
 * wraps its content, and the bar fractions are taken from the width the outer Row leaves it.
 */
@Composable
fun ShimmerItemForGuest(brush: Brush) {
    Row(
        modifier = Modifier
            .height(60.dp)
            .padding(horizontal = 20.dp)
            .fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                Spacer(
                    modifier = Modifier
                        .size(16.dp)
                        .clip(shape = CircleShape)
                        .background(brush = brush)
                )

                Spacer(modifier = Modifier.width(18.dp))

                Spacer(
                    modifier = Modifier
                        .height(14.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .fillMaxWidth(0.2f)
                        .background(brush = brush)
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            Row (
                modifier = Modifier
                    .padding(start = 34.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                Spacer(
                    modifier = Modifier
                        .size(26.dp)
                        .clip(shape = CircleShape)
                        .background(brush = brush)
                )

                Spacer(modifier = Modifier.width(10.dp))

                Spacer(
                    modifier = Modifier
                        .height(14.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .fillMaxWidth(0.3f)
                        .background(brush = brush)
                )
            }
        }

        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Teleport skeleton on an 80dp row: an icon, a two-line text block, and a group on the right
 * holding a pill and a small circle. The text block is 14 + 8 + 12 = 34dp tall, and the pill is
 * 32dp tall, so both centre comfortably in the 80dp height.
 */
@Composable
fun ShimmerItemForTeleport(brush: Brush) {
    Row(
        modifier = Modifier
            .height(80.dp)
            .padding(horizontal = 20.dp)
            .fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            Spacer(
                modifier = Modifier
                    .size(16.dp)
                    .clip(shape = CircleShape)
                    .background(brush = brush)
            )

            Spacer(modifier = Modifier.width(18.dp))

            // This row splits the width after the icon: the column wraps its bars, and the
            // End-arranged row after it takes every remaining dp.
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    // 40% of the width offered to the column, which is the space left after the
                    // icon and gap.
                    Spacer(
                        modifier = Modifier
                            .height(14.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .fillMaxWidth(0.4f)
                            .background(brush = brush)
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    Spacer(
                        modifier = Modifier
                            .height(12.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .fillMaxWidth(0.5f)
                            .background(brush = brush)
                    )
                }

                // Arrangement.End pushes the pill and the trailing circle against the right edge
                // of whatever width the text column did not use.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // A 16dp corner radius on a 32dp height makes the ends fully round. The 40%
                    // width is measured against this row's own width, not the whole screen.
                    Spacer(
                        modifier = Modifier
                            .height(32.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .fillMaxWidth(0.4f)
                            .background(brush = brush)
                    )

                    Spacer(modifier = Modifier.width(16.dp))

                    Spacer(
                        modifier = Modifier
                            .size(16.dp)
                            .clip(shape = CircleShape)
                            .background(brush = brush)
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Note skeleton: the same geometry as the title row, a 30dp row with a 16dp circle, an 18dp gap
 * and a 60% bar, so the two render identically.
 */
@Composable
fun ShimmerItemForNote(brush: Brush) {
    Row(
        modifier = Modifier
            .height(30.dp)
            .padding(horizontal = 20.dp)
            .fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .size(16.dp)
                .clip(shape = CircleShape)
                .background(brush = brush)
        )

        Spacer(modifier = Modifier.width(18.dp))

        Spacer(
            modifier = Modifier
                .height(14.dp)
                .clip(RoundedCornerShape(10.dp))
                .fillMaxWidth(0.60f)
                .background(brush = brush)
        )
    }
}

/**
 * Label skeleton: a 30dp row like the title row, but with a shorter bar at 40% of the remaining
 * width.
 */
@Composable
fun ShimmerItemForLabel(brush: Brush) {
    Row(
        modifier = Modifier
            .height(30.dp)
            .padding(horizontal = 20.dp)
            .fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .size(16.dp)
                .clip(shape = CircleShape)
                .background(brush = brush)
        )

        Spacer(modifier = Modifier.width(18.dp))

        Spacer(
            modifier = Modifier
                .height(14.dp)
                .clip(RoundedCornerShape(10.dp))
                .fillMaxWidth(0.40f)
                .background(brush = brush)
        )
    }
}

/**
 * Host skeleton: a 30dp row with a 50% bar. It is the only row here without the 20dp horizontal
 * padding, so its circle starts at the parent's left edge rather than 20dp in.
 */
@Composable
fun ShimmerItemForHost(brush: Brush) {
    Row(
        modifier = Modifier
            .height(30.dp)
            .fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .size(16.dp)
                .clip(shape = CircleShape)
                .background(brush = brush)
        )

        Spacer(modifier = Modifier.width(18.dp))

        Spacer(
            modifier = Modifier
                .height(14.dp)
                .clip(RoundedCornerShape(10.dp))
                .fillMaxWidth(0.50f)
                .background(brush = brush)
        )
    }
}

/**
 * Booking id skeleton on a 60dp row: an icon, a two-line block of 60% and 50% bars stacked 14 + 8
 * + 12 = 34dp tall, then a single 16dp circle.
 */
@Composable
fun ShimmerItemForBookingId(brush: Brush) {
    Row(
        modifier = Modifier
            .height(60.dp)
            .padding(horizontal = 20.dp)
            .fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            Spacer(
                modifier = Modifier
                    .size(16.dp)
                    .clip(shape = CircleShape)
                    .background(brush = brush)
            )

            Spacer(modifier = Modifier.width(18.dp))

            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    Spacer(
                        modifier = Modifier
                            .height(14.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .fillMaxWidth(0.6f)
                            .background(brush = brush)
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    Spacer(
                        modifier = Modifier
                            .height(12.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .fillMaxWidth(0.5f)
                            .background(brush = brush)
                    )
                }

                // fillMaxWidth with Arrangement.End sends the lone circle to the far right of the
                // space left after the two-line block, matching the trailing circle in the
                // teleport row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    Spacer(
                        modifier = Modifier
                            .size(16.dp)
                            .clip(shape = CircleShape)
                            .background(brush = brush)
                    )
                }
            }
        }
    }
}
